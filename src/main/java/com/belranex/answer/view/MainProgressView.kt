/*
 * Draws a pill-shaped bar: a grey track across the whole view, with an orange fill from the left
 * edge to ratio times the width. setRatio stores the clamped ratio and asks for a redraw.
 */
package com.belranex.answer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A horizontal bar filled to a ratio of 0..1. */
open class MainProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var ratio = 0f
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E0E0E0") }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FB8C00") }

    fun setRatio(ratio: Float) {
        // NaN would pass coerceIn unchanged, so it is mapped to 0 first; 1.4 becomes 1 and -0.2
        // becomes 0.
        this.ratio = if (ratio.isNaN()) 0f else ratio.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, h / 2, h / 2, trackPaint)
        if (ratio > 0f) {
            // A corner radius of h/2 rounds both ends; at ratio 0.5 on a 200 px view the fill ends
            // at 100.
            canvas.drawRoundRect(0f, 0f, width * ratio, h, h / 2, h / 2, fillPaint)
        }
    }
}
