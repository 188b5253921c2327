package com.quiz.app.listener

import android.view.View

/** A click listener that hands the clicked view to [block]. */
class FunctionClickListener(private val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        // There is no tap guard or filter: every click reaches block with the clicked view.
        block(v)
    }
}
