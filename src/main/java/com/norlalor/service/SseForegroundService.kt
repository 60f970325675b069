/*
 * Keeps the app process alive as a started foreground service that shows one ongoing,
 * low-importance notification. Callers use the companion's start and stop helpers, which send an
 * Intent whose action is handled in onStartCommand. onCreate registers the notification channel
 * before any start request can build a notification on it. The isRunning flag makes repeated start
 * requests promote the service to the foreground only once per instance, and onDestroy clears it.
 */
package com.norlalor.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.norlalor.ApplicationContext
import com.norlalor.app.SplashActivity
import com.garrivel.aiyiyun.R

/**
 * SSE 前台服务
 * 以前台通知的形式让应用在后台时保持运行，确保任务进度能持续接收
 */
class SseForegroundService : Service() {

    /**
     * CHANNEL_ID links the channel made in createNotificationChannel to the builder in
     * createNotification. NOTIFICATION_ID is reused so the notification is never duplicated.
     */
    companion object {
        private const val CHANNEL_ID = "SSE_FOREGROUND_CHANNEL"
        private const val NOTIFICATION_ID = 1

        const val ACTION_START = "ACTION_START_SSE"
        const val ACTION_STOP = "ACTION_STOP_SSE"

        /**
         * Uses startForegroundService, so the service must call startForeground soon after
         * receiving ACTION_START, which onStartCommand does.
         */
        fun start(context: Context) {
            val intent = Intent(context, SseForegroundService::class.java).apply {
                action = ACTION_START
            }
            context.startForegroundService(intent)
        }

        /**
         * Sends the stop request through startService rather than stopService, so it reaches
         * onStartCommand and ends in stopSelf.
         */
        fun stop(context: Context) {
            val intent = Intent(context, SseForegroundService::class.java).apply {
                action = ACTION_STOP
            }
            context.startService(intent)
        }
    }

    /**
     * Set after the first successful startForeground so that a second ACTION_START on the same
     * instance does nothing.
     */
    private var isRunning = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    /**
     * A null intent or an unknown action matches neither branch, and the same START_STICKY result
     * is still returned.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                if (!isRunning) {
                    // From Android 12 (S) on, the three-argument overload declares the data-sync
                    // foreground type. Older versions use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        startForeground(
                            NOTIFICATION_ID,
                            createNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                        )
                    } else {
                        startForeground(NOTIFICATION_ID, createNotification())
                    }
                    isRunning = true
                }
            }
            ACTION_STOP -> {
                stopSelf()
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }

    private fun createNotification(): Notification {
        // Tapping the notification opens the app's launcher intent. If the package has none, it
        // opens SplashActivity in a new task.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(ApplicationContext.getInstance().getString(R.string.ai_task_progress))
            .setContentText(ApplicationContext.getInstance().getString(R.string.processing_data_background))
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .build()
    }

    private fun createNotificationChannel() {
        // IMPORTANCE_LOW puts the notification in the shade without sound.
        val channel = NotificationChannel(
            CHANNEL_ID,
            ApplicationContext.getInstance().getString(R.string.sse_background_connection),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = ApplicationContext.getInstance().getString(R.string.keep_sse_connection_receive)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }
}
