// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import f.c.f.b.g_2;

/** Makes the view of a native ad and binds the ad to it (f.c.f.b.g_2.r). */
public interface ATNativeAdRenderer {

    View createView(Context context);

    void renderAdView(View view, g_2 ad);
}
