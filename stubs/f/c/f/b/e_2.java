// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.f.b;

import com.anythink.nativead.api.ATNativeAdView;

/** Native ad event listener. */
public interface e_2 {

    void b(ATNativeAdView view, int progress);

    void c(ATNativeAdView view);

    /** Clicked. */
    void d(ATNativeAdView view, f.c.d.c.a info);

    void e(ATNativeAdView view);

    /** Impressed. */
    void f(ATNativeAdView view, f.c.d.c.a info);
}
