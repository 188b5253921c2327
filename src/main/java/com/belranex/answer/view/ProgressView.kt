package com.belranex.answer.view

import android.content.Context
import android.util.AttributeSet

/** The progress bar under the name the mine screen uses. */
class ProgressView(context: Context, attrs: AttributeSet?) : MainProgressView(context, attrs)
