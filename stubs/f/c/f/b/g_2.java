// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.f.b;

import android.view.View;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;

/** A loaded native ad. */
public class g_2 {
    private final f.c.d.c.a info;
    private e_2 listener;

    g_2(f.c.d.c.a info) {
        this.info = info;
    }

    /** Sets the event listener. */
    public void t(e_2 listener) {
        this.listener = listener;
    }

    /** Renders: the renderer makes the view and binds it, the view goes into adView; an impression. */
    public void r(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        View view = renderer.createView(adView.getContext());
        renderer.renderAdView(view, this);
        adView.removeAllViews();
        adView.addView(view);
        if (listener != null) {
            listener.f(adView, info);
        }
    }

    /** Prepares: a click on clickView is the ad's click. */
    public void p(ATNativeAdView adView, View clickView, Object params) {
        clickView.setOnClickListener(v -> {
            if (listener != null) {
                listener.d(adView, info);
            }
        });
    }
}
