/*
 * Marks substrings of a text in one red colour by attaching a ForegroundColorSpan to each match.
 */
package app.quiz.main.common.helper

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Colours every occurrence of each key inside a text. */
object TextFormatter {

    private val HIGHLIGHT = Color.parseColor("#E53935")

    @JvmStatic
    fun format(text: String, vararg keys: String): CharSequence {
        val spannable = SpannableString(text)
        for (key in keys) {
            // An empty key would match at every index.
            if (key.isEmpty()) continue
            var start = text.indexOf(key)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(HIGHLIGHT), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the match, so "aa" in "aaa" marks only index 0.
                start = text.indexOf(key, start + key.length)
            }
        }
        return spannable
    }
}
