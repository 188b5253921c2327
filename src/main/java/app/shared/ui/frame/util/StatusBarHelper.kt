package app.shared.ui.frame.util

import com.belranex.answer.AnswerApplication

object StatusBarHelper {
    /** The system's status bar height in pixels, 0 when the system has no such dimension. */
    fun getStatusBarHeight(): Int {
        val resources = AnswerApplication.companion.getInstance().resources
        // Looked up by name in the "android" package. getIdentifier answers 0 when there is no
        // such resource.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
