/*
 * Reads a string resource through AnswerApplication's instance, so callers need no Context.
 */
package app.answer.core.frame.helper

import com.belranex.answer.AnswerApplication

object ResourceHelper {
    fun getString(id: Int): String = AnswerApplication.companion.getInstance().getString(id)
}
