package app.ad.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.ddjs.yqcbq.R;

import f.c.f.b.g_2;

/**
 * The native ad's view: a card with the ad's title and a button. The view is made here, so
 * getClickView() can be handed to the ad's prepare right after it is rendered.
 */
public final class NativeAdRenderer implements ATNativeAdRenderer {

    /**
     * Inflated once, in the constructor. createView hands out this same view every time, and
     * getClickView reads from it.
     */
    private final View adView;

    public NativeAdRenderer(Context context) {
        // Inflated against a throwaway FrameLayout without attaching it, so the root's layout
        // params are kept but the view has no parent yet.
        adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, new FrameLayout(context), false);
    }

    /**
     * Null when the layout has no btn_native_ad_action.
     */
    public View getClickView() {
        return adView.findViewById(R.id.btn_native_ad_action);
    }

    @Override
    public View createView(Context context) {
        return adView;
    }

    @Override
    public void renderAdView(View view, g_2 ad) {
        // The ads carry no content of their own: the card's title and button stand as they are.
    }
}
