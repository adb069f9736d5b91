package com.brarovik.tptp.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.brarovik.tptp.ui.MainActivity

/**
 * Started by the auto close-batch alarm (ByteArrayUtil.scheduleAutoBatch, action "AlarmAutoBatch").
 * It brings up MainActivity, whose checkIntent then runs AlarmAutoBatchTask.
 */
class AlarmService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("AlarmService", "onStartCommand: $intent")
        if (intent?.action == "AlarmAutoBatch") {
            val main = Intent(this, MainActivity::class.java)
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            main.putExtra("caller", "AlarmAutoBatch")
            startActivity(main)
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
