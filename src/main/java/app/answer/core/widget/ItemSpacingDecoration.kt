/*
 * Gives list rows a gap by having RecyclerView ask getItemOffsets for each child.
 */
package app.answer.core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves 10 dp below every item of a RecyclerView. */
class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // dp to pixels, truncated: density 2.625 gives 26.25, so 26 px.
        outRect.bottom = (10 * view.resources.displayMetrics.density).toInt()
    }
}
