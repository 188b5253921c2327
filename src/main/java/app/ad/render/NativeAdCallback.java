package app.ad.render;

import com.anythink.nativead.api.ATNativeAdView;

/**
 * Receives native ad views from AdNativeRepository, which matches clicks through getView.
 */
public interface NativeAdCallback {

    void onAdLoaded(ATNativeAdView adView);

    void onClick();

    ATNativeAdView getView();

}
