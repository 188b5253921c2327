// A plain stand-in for the Getui push/analytics SDK's config, which is not available here; written
// from the app's calls.
package com.getui.gs.ias.core;

/** Settings read by GsManager.init. */
public final class GsConfig {
    private static boolean debugEnable;
    private static String installChannel;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static String getInstallChannel() {
        return installChannel;
    }
}
