package app.log;

import android.util.Log;

public final class Logger {
    public static final void logDebug(String $this$logDebug, String tag) {
        // Null or empty messages are skipped; the message is the first argument, the tag second.
        boolean z = !($this$logDebug == null || $this$logDebug.length() == 0);
        if (z) {
            Log.d(tag, $this$logDebug);
        }
    }
}
