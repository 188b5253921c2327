// A plain stand-in for the Bugly crash-reporting SDK: the real package sends reports to its
// maker's servers, which this machine must not reach. Written from the app's calls: it keeps the
// channel and logs an uncaught crash with it before the default handler runs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static String channel = "";
    private static boolean installed;

    public static void setAppChannel(Context context, String appChannel) {
        channel = appChannel;
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
        if (installed) {
            return;
        }
        installed = true;
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e("CrashReport", "crash in " + thread.getName() + " (app " + appId + ", channel " + channel + ")", error);
            if (next != null) {
                next.uncaughtException(thread, error);
            }
        });
    }
}
