// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.h.b;

import f.c.d.c.m;

/** Reward video listener. */
public interface c {

    /** Load failed. */
    void b(m error);

    /** Play ended. */
    void c(f.c.d.c.a info);

    /** Closed. */
    void d(f.c.d.c.a info);

    /** Reward granted. */
    void e(f.c.d.c.a info);

    /** Clicked. */
    void f(f.c.d.c.a info);

    /** Play started. */
    void g(f.c.d.c.a info);

    /** Play failed. */
    void h(m error, f.c.d.c.a info);

    /** Loaded. */
    void i();
}
