package com.brarovik.payment.switchsim.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import payment.switchsim.AutoSwitchSim

/**
 * Started by the two AutoSwitchSim alarms: request code 2 (daily) resets mobile data to the other
 * SIM slot, request code 1 (cyclic) checks the network and switches the slot when it is down.
 */
class SwitchSimAlarmService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val requestCode = intent?.getIntExtra("requestCode", 0) ?: 0
        Log.i("SwitchSimAlarmService", "alarm $requestCode")
        GlobalScope.launch {
            when (requestCode) {
                2 -> AutoSwitchSim.resetSim()
                1 -> AutoSwitchSim.autoSwitchSim()
            }
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
