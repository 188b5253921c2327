// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.f.b;

import f.c.d.c.m;

/** Native ad load listener. */
public interface f_2 {

    /** An ad has loaded; take it with the loader's a(). */
    void a();

    /** The load failed. */
    void b(m error);
}
