/*
 * Builds the home screen's AlertDialogs from string resources and inflated layouts. The failure
 * and success dialogs fill their layout's text, then share showAnswerDialog, which runs onContinue
 * only from its positive button. The withdraw dialog is returned unshown, so the caller chooses
 * when to show it and keeps the reference.
 */
package app.quiz.main.common.helper

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.answer.core.model.CheckResult
import app.answer.core.model.UserInfo
import com.ddjs.yqcbq.R

/** The home screen's dialogs. The answer dialogs hold a native ad slot. */
object DialogHelper {

    fun showMoreDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_more_title)
            .setMessage(R.string.dialog_more_text)
            .setPositiveButton(R.string.dialog_ok, null)
            .show()
    }

    fun showFailureDialog(activity: Activity, remaining: Int, onContinue: () -> Unit) {
        val view = View.inflate(activity, R.layout.dialog_failure, null)
        // The !! fails at once if dialog_failure has no such TextView; remaining fills the
        // string's one format argument.
        view.findViewById<TextView>(R.id.tv_dialog_failure_text)!!.text =
            activity.getString(R.string.dialog_failure_text, remaining)
        showAnswerDialog(activity, R.string.dialog_failure_title, view, onContinue)
    }

    fun showSuccessDialog(activity: Activity, userInfo: UserInfo, result: CheckResult, onContinue: () -> Unit) {
        val view = View.inflate(activity, R.layout.dialog_success, null)
        // Money goes in as the Double's toString, so 0.5 shows as "0.5" and 1.0 as "1.0", not as a
        // rounded amount.
        view.findViewById<TextView>(R.id.tv_dialog_success_reward)!!.text =
            activity.getString(R.string.dialog_success_reward, result.rewardCoin, result.rewardMoney.toString())
        // These totals are only as fresh as the userInfo the caller passes; nothing is reloaded
        // here.
        view.findViewById<TextView>(R.id.tv_dialog_success_user)!!.text =
            activity.getString(R.string.dialog_success_user, userInfo.coin, userInfo.money.toString())
        showAnswerDialog(activity, R.string.dialog_success_title, view, onContinue)
    }

    /** Created, not shown. */
    fun createWithdrawDialog(activity: Activity, userInfo: UserInfo, onWithdraw: () -> Unit): AlertDialog {
        return AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_withdraw_title)
            .setMessage(activity.getString(R.string.dialog_withdraw_text, userInfo.withdrawAmount.toString()))
            .setPositiveButton(R.string.dialog_withdraw_go) { _, _ -> onWithdraw() }
            .create()
    }

    // Not cancelable: the answer flow goes on only through the button.
    private fun showAnswerDialog(activity: Activity, title: Int, view: View, onContinue: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_continue) { _, _ -> onContinue() }
            .show()
    }
}
