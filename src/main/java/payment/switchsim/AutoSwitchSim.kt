/*
 * Switches mobile data between SIM slots 1 and 2 when the network is unreachable, and keeps two
 * alarms that start the switching service. initialize must run first: it stores a weak application
 * context and the shared config, and builds a daily alarm (request code 2) and a cyclic alarm
 * (request code 1). setUpAll arms both alarms and cancelAll cancels them. autoSwitchSim and
 * resetSim change the active slot through the SIM binder service and record the new slot in
 * switchSimConfig.curSimSlot.
 */
package payment.switchsim

import alarm.PendingAlarm
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import com.brarovik.payment.switchsim.service.SwitchSimAlarmService
import com.brarovik.tptp.App
import holder.ContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import network.NetworkUtils
import sim.SimService
import java.lang.ref.WeakReference
import java.util.Calendar

object AutoSwitchSim {
    lateinit var switchSimConfig: SwitchSimConfig
    private var appContext: WeakReference<Context>? = null
    private var primaryAlarm: PendingAlarm? = null
    private var secondaryAlarm: PendingAlarm? = null

    fun isNetworkConnected(): Boolean {
        // If initialize has not run or the weak context has been cleared, the device is reported
        // as offline.
        val appCtx = appContext?.get() ?: return false
        val connMgr = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a missing active network or missing capabilities also counts as
            // offline.
            val nCaps = connMgr.getNetworkCapabilities(connMgr.activeNetwork) ?: return false
            return NetworkUtils.isConnected(nCaps)
        } else {
            val netInfo = connMgr.activeNetworkInfo
            return (netInfo != null && netInfo.isConnected
                    && netInfo.state == NetworkInfo.State.CONNECTED)
        }
    }

    /**
     * Returns true when the current SIM is already online. Otherwise it moves data to the other
     * slot and returns whether that slot is online after a fixed wait.
     */
    suspend fun autoSwitchSim(): Boolean {
        var b = true
        withContext(Dispatchers.IO) {
            val curSimSlot = switchSimConfig.curSimSlot
            val telnetIp = switchSimConfig.telnetIp
            val telnetPort = switchSimConfig.telnetPort
            val context = ContextHolder.contextRef
            val simService =
                SimService.Stub.asInterface(ContextHolder.getSimBinder() ?: return@withContext)
            var pass = false
            // Connectivity is checked up to twice. Because of the short-circuit `||`, the second
            // check is skipped once the first succeeds.
            repeat(2) {
                pass = pass || isNetworkConnected()
            }
            b = pass
            Log.i("AutoSwitchSim", "sim $curSimSlot first two check, $b")
            if (b) {
                return@withContext
            }
            // This toggles between slots 1 and 2, for example 1 becomes 2 and 2 becomes 1. It
            // holds only while curSimSlot stays 1 or 2.
            val nextSimSlot = 3 - curSimSlot
            val res = simService.setMobileDataEnabled(nextSimSlot)
            if (!res) {
                Log.e("AutoSwitchSim", "setMobileDataEnable $nextSimSlot failed")
                pass = false
            } else {
                // The stored slot changes only after the service reports success, so a failed
                // switch leaves the config on the old slot.
                switchSimConfig.curSimSlot = nextSimSlot
                // This waits 7000 ms so the new data connection has time to come up before the
                // final check.
                delay(7000L)
                pass = isNetworkConnected()
                Log.i("AutoSwitchSim", "sim $nextSimSlot final check: $pass")
            }
            b = pass
        }
        return b
    }

    suspend fun resetSim(): Boolean {
        Log.i("AutoSwitchSim", "resetSim")
        val context = ContextHolder.contextRef
        val simService =
            SimService.Stub.asInterface(ContextHolder.getSimBinder() ?: return false)
        // This uses the same toggle as autoSwitchSim but checks no connectivity, so it always
        // attempts the switch.
        val nextSimSlot = 3 - switchSimConfig.curSimSlot
        val res = simService.setMobileDataEnabled(nextSimSlot)
        if (!res) {
            Log.e("AutoSwitchSim", "setMobileDataEnabled $nextSimSlot: $res")
        } else {
            switchSimConfig.curSimSlot = nextSimSlot
        }
        return res
    }

    /**
     * This does nothing for an alarm that initialize has not created.
     */
    fun cancelAll() {
        Log.i("AutoSwitchSim", "cancelAll")
        primaryAlarm?.cancel()
        secondaryAlarm?.cancel()
    }

    fun startAll() = setUpAll()

    fun setUpAll() {
        Log.i("AutoSwitchSim", "setUpAll")
        scheduleDailyAlarm()
        updateInterval()
    }

    fun updateInterval() {
        // switchInterval is in minutes; for example, 30 becomes 30 × 60 × 1000 = 1,800,000 ms. The
        // first trigger comes one full interval from now.
        val intervalMillis = switchSimConfig.switchInterval.toLong() * 60 * 1000
        secondaryAlarm?.triggerAtMillis = System.currentTimeMillis() + intervalMillis
        secondaryAlarm?.intervalMillis = intervalMillis
        secondaryAlarm?.schedule()
    }

    fun initialize(context: Context, config: SwitchSimConfig) {
        appContext = WeakReference(context)
        ContextHolder.init(context)
        switchSimConfig = config
        switchSimConfig.switchInterval
        val intent = Intent(context, SwitchSimAlarmService::class.java)
        intent.putExtra("requestCode", 2) // DAILY
        // The daily alarm repeats every 86,400,000 ms, which is 24 hours.
        primaryAlarm = PendingAlarm(context, intent, 2, 24 * 60 * 60 * 1000L)
        intent.putExtra("requestCode", 1) // CYCLIC
        secondaryAlarm = PendingAlarm(
            context,
            intent,
            1,
            24 * 60 * 60 * 1000L
        )
    }

    fun scheduleDailyAlarm() {
        primaryAlarm?.let { alarm ->
            val (resetHour, resetMinute) = switchSimConfig.switchResetHourMinute
            val now = Calendar.getInstance()
            val triggerTime = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, resetHour)
                set(Calendar.MINUTE, resetMinute)
                set(Calendar.SECOND, 0)
                // If today's reset time has already passed, the trigger moves to tomorrow. For
                // example, a reset at 03:00 computed at 10:00 fires at 03:00 the next day.
                if (before(now)) {
                    add(Calendar.DAY_OF_MONTH, 1)
                }
            }.timeInMillis
            alarm.triggerAtMillis = triggerTime
        }
        primaryAlarm?.schedule()
    }
}
