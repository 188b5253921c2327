/*
 * Posts one notification each time the service is started, then stops itself. onStartCommand makes
 * sure the channel exists and builds a PendingIntent that opens MainActivity with the param_source
 * extra. It posts under the fixed NOTIFICATION_ID, so a later start replaces the earlier
 * notification instead of adding a second one.
 */
package com.belranex.answer.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.belranex.answer.main.MainActivity
import com.ddjs.yqcbq.R

/**
 * Posts the app's notification; tapping it brings MainActivity back with param_source=notification,
 * which MainFragment.handleNewIntent answers by showing the home tab.
 */
class AnswerNotificationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; on older systems NotificationCompat
        // ignores CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val open = Intent(this, MainActivity::class.java).putExtra("param_source", "notification")
        // With FLAG_UPDATE_CURRENT, the PendingIntent kept under request code 0 takes this
        // intent's extras. FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val contentIntent = PendingIntent.getActivity(
            this, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.icon_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification_text))
            .setContentIntent(contentIntent)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        // The notification stays after the service has posted it, so the service can stop.
        stopSelf(startId)
        // If the process is killed, the system does not restart the service to post again.
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL_ID = "answer"
        private const val NOTIFICATION_ID = 1

        /**
         * A null context starts nothing.
         */
        fun startService(context: Context?) {
            context?.startService(Intent(context, AnswerNotificationService::class.java))
        }
    }
}
