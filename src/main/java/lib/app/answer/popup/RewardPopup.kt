package lib.app.answer.popup

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.log.ActivityUtils
import app.quiz.main.viewmodel.HomeViewModel
import com.ddjs.yqcbq.R

/**
 * The red envelopes, one tappable item per envelope number, in a popup over the anchor. Tapping
 * one opens it through the view model, which then refreshes the list that update() shows.
 */
class RewardPopup(private val activity: FragmentActivity) {

    private val mViewModel = ViewModelProvider(activity).get(HomeViewModel::class.java)
    private val mContent: View = LayoutInflater.from(activity).inflate(R.layout.popup_reward, null)
    private val mItems = mContent.findViewById<LinearLayout>(R.id.ll_reward_items)!!
    /**
     * Size 0 until show() sizes it to the anchor. Focusable, so it takes key input such as back.
     */
    private val mPopup = PopupWindow(mContent, 0, 0, true)

    init {
        // A tap on the background, outside any item, closes the popup.
        mContent.setOnClickListener { mPopup.dismiss() }
    }

    fun show(anchor: View, list: ArrayList<Long>) {
        update(list)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // The popup covers the anchor exactly: same size, at the anchor's position in the window.
        mPopup.width = anchor.width
        mPopup.height = anchor.height
        mPopup.showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
    }

    fun update(list: ArrayList<Long>) {
        // A refresh rebuilds every item, so it also re-enables items that were disabled.
        mItems.removeAllViews()
        list.forEachIndexed { index, redEnveNo ->
            val item = LayoutInflater.from(activity).inflate(R.layout.popup_reward_item, mItems, false) as TextView
            // Labels count positions from 1, not envelope numbers, e.g. the third entry reads 3.
            item.text = activity.getString(R.string.reward_popup_item, index + 1)
            item.setOnClickListener { open(redEnveNo, item) }
            mItems.addView(item)
        }
    }

    private fun open(redEnveNo: Long, item: View) {
        // Disabled while the request is out, so a second tap can't open the same envelope twice.
        // It is re-enabled only on failure.
        item.isEnabled = false
        mViewModel.openRedEnvelope(redEnveNo, {
            ActivityUtils.showToast(activity, activity.getString(R.string.reward_popup_opened, it.amount.toString()))
            // MainFragment passes no empty list to update(), so the opened item is taken out here
            // as well; the popup closes with the last one.
            mItems.removeView(item)
            // The popup closes once the last item has been opened.
            if (mItems.childCount == 0) {
                mPopup.dismiss()
            }
        }, {
            item.isEnabled = true
            ActivityUtils.showToast(activity, activity.getString(R.string.reward_popup_fail))
        })
    }
}
