package app.shared.ui.frame.util

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** Guard against a repeated tap: click handlers drop the click when [isVisible] answers true. */
object ViewVisibilityHelper {
    private const val INTERVAL_MS = 500L
    /**
     * Weak keys, so a view that is gone no longer keeps its entry.
     */
    private val lastTaps = WeakHashMap<View, Long>()

    /** True when this view's previous call came less than 500 ms ago. Every call is remembered. */
    @JvmStatic
    fun isVisible(view: View): Boolean {
        // uptimeMillis does not jump when the wall clock is changed.
        val now = SystemClock.uptimeMillis()
        // Stored even for a dropped tap, so taps 300 ms apart keep being dropped because each one
        // restarts the window.
        val last = lastTaps.put(view, now)
        return last != null && now - last < INTERVAL_MS
    }
}
