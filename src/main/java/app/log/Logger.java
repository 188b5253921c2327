/*
 * Writes a debug log under tag, skipping null or empty messages.
 */
package app.log;

import android.util.Log;

public final class Logger {
    public static final void logDebug(String message, String tag) {
        if (message != null && message.length() != 0) {
            Log.d(tag, message);
        }
    }
}
