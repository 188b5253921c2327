package com.quiz.app.ui.helper

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.answer.core.model.LuckDraw

object LuckDrawDialog {
    /** Tells the draw's result; the button closes the dialog and then runs [onSuccess]. */
    fun showLuckDraw(activity: Activity, luckDraw: LuckDraw, onSuccess: () -> Unit) {
        // Only status "1" counts as a win and shows the amount. Any other status, null included,
        // shows the no-win message.
        val message = if (luckDraw.status == "1") "抽中${luckDraw.amount}元" else "未中奖"
        AlertDialog.Builder(activity)
            .setTitle("抽奖结果")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // The dialog can't be cancelled, so this button is the only way out and onSuccess
                // runs once per dialog.
                onSuccess()
            }
            .show()
    }
}
