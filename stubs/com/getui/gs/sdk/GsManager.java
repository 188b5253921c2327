// A plain stand-in for the Getui push/analytics SDK, which is not available here; written from the
// app's calls. There is no push service here: init only logs its settings.
package com.getui.gs.sdk;

import android.content.Context;
import android.util.Log;

import com.getui.gs.ias.core.GsConfig;

public final class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (GsConfig.isDebugEnable()) {
            Log.d("GsManager", "init: " + context.getPackageName() + ", channel: " + GsConfig.getInstallChannel());
        }
    }
}
