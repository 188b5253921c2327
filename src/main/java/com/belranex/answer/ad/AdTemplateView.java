/*
 * Hosts one native ad supplied by the shared AdNativeRepository. The constructor inflates the
 * template layout, hides the frame and registers itself as a callback. When the repository calls
 * onAdLoaded, the frame becomes visible and the delivered view replaces anything already in the
 * inner container. A click registers again to get a new ad, and detaching from the window
 * unregisters.
 */
package com.belranex.answer.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.ddjs.yqcbq.R;

import lib.app.anim.ViewAnimator;
import app.ad.render.AdNativeRepository;
import app.ad.render.NativeAdCallback;
import app.log.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class AdTemplateView extends FrameLayout implements NativeAdCallback {
    /**
     * The inner container from the template layout; if the id is missing it stays null, and loaded
     * ads are stored but never attached.
     */
    public ViewGroup adParent;
    public ATNativeAdView adView;

    public AdTemplateView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style.
        this(context, attrs, -1);
    }

    @Override 
    public void onAdLoaded(ATNativeAdView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        Log.d("AdTemplateView::", "onSuccess: ");
        ViewAnimator.with(this).visibility().show();
        this.adView = view;
        // Old content is cleared before adding, so the container holds at most one ad view.
        ViewGroup viewGroup = this.adParent;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ViewGroup viewGroup2 = this.adParent;
        if (viewGroup2 != null) {
            viewGroup2.addView(view);
        }
    }

    public final void requestAd() {
        Log.d("AdTemplateView::", "requestData: ");
        AdNativeRepository.companion.getInstance().register(this);
    }

    @Override 
    public ATNativeAdView getView() {
        return this.adView;
    }

    @Override 
    public void onClick() {
        Logger.logDebug("onClick: ", "AdTemplateView::");
        // A click re-registers with the repository to ask for a fresh ad.
        requestAd();
    }

    /** Its dialog is gone: the repository lets go of it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdNativeRepository.companion.getInstance().unregister(this);
    }

    public AdTemplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // Order matters: the layout is inflated before the container lookup, and the frame is
        // hidden before requestAd so that it stays invisible until onAdLoaded shows it.
        inflate(context, R.layout.layout_ad_template, (ViewGroup) this);
        this.adParent = (ViewGroup) findViewById(R.id.fl_ad_template_parent);
        ViewAnimator.with(this).visibility().hide();
        requestAd();
    }
}
