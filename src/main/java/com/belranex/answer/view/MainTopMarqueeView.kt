/*
 * A single scrolling line of text fed by the activity's shared HomeViewModel. Attaching observes
 * the view model's bullet screens and danmu flag, then requests the list; each list becomes one
 * joined string, drawn at width minus offset. startMarquee posts a tick every 16 ms that moves the
 * text 2 dp to the left and wraps it once it has fully left the view. stopMarquee halts the ticks,
 * and detaching both halts them and removes the observers.
 */
package com.belranex.answer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.answer.core.model.BulletScreen
import app.quiz.main.viewmodel.HomeViewModel

/**
 * Scrolls the bullet screens ("nickName: content") from right to left, over and over; shown only
 * while danmu is enabled.
 */
class MainTopMarqueeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    /**
     * Pixels moved per tick are 2 dp; at density 3 that is 6 px, about 375 px per second at 16 ms
     * ticks.
     */
    private val step = resources.displayMetrics.density * 2
    private var text = ""
    private var offset = 0f
    private var running = false
    private var viewModel: HomeViewModel? = null

    private val bulletObserver = Observer<List<BulletScreen>> { list ->
        text = list.joinToString("        ") { "${it.nickName}: ${it.content}" }
        // A new list restarts the scroll from the right edge.
        offset = 0f
        invalidate()
    }
    private val danmuObserver = Observer<Boolean> { visibility = if (it) VISIBLE else GONE }

    // A plain delayed post, not postOnAnimation: a never-ending frame callback would keep a
    // paused test looper's idle() from returning.
    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            offset += step
            // The text is drawn at x = width - offset, so this wraps once x is below minus the
            // text width, meaning the whole string has left the view; with width 1000 and a
            // 500-wide text, that happens after offset 1500.
            if (offset > width + paint.measureText(text)) offset = 0f
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    fun startMarquee() {
        // Without this guard, a second start would post a second tick chain, and the text would
        // move twice as fast.
        if (running) return
        running = true
        postDelayed(tick, FRAME_MS)
    }

    fun stopMarquee() {
        running = false
        removeCallbacks(tick)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The view needs a FragmentActivity as its context; the cast throws otherwise.
        val activity = context as FragmentActivity
        val vm = ViewModelProvider(activity).get(HomeViewModel::class.java)
        viewModel = vm
        vm.bulletScreens.observe(activity, bulletObserver)
        vm.danmuEnabled.observe(activity, danmuObserver)
        vm.requestBulletScreens()
    }

    override fun onDetachedFromWindow() {
        stopMarquee()
        viewModel?.bulletScreens?.removeObserver(bulletObserver)
        viewModel?.danmuEnabled?.removeObserver(danmuObserver)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Ascent is negative, so this baseline centres the glyph box vertically at height/2.
        val baseline = (height - paint.ascent() - paint.descent()) / 2
        canvas.drawText(text, width - offset, baseline, paint)
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
