/*
 * Sets up the application process at start: it stores the singleton, runs shared initialization,
 * hands the SIM-switch settings to the automatic SIM switcher and binds a remote log service off
 * the main thread. SwitchSimConfigImpl holds no state of its own and reads each setting through
 * SetSingleParam on every access, so AutoSwitchSim sees the current values rather than a copy
 * taken at start.
 */
package com.brarovik.tptp

import android.os.IBinder
import base.BaseApplication
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.SetSingleParam.getCurSimSlot
import com.brarovik.cup_lib.api.SetSingleParam.getSwitchSimInterval
import com.brarovik.cup_lib.api.SetSingleParam.getSwitchSimResetTime
import com.brarovik.cup_lib.api.SetSingleParam.getSwitchSimTelnetIp
import com.brarovik.cup_lib.api.SetSingleParam.getSwitchSimTelnetPort
import com.brarovik.cup_lib.api.SetSingleParam.isEnableSwitchSim
import com.brarovik.cup_lib.api.SetSingleParam.setCurSimSlot
import com.brarovik.log.server.aidl.ILogApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import payment.switchsim.AutoSwitchSim
import payment.switchsim.SwitchSimConfig
import startup.AppInitializer
import transaction.ServiceBinder
import transaction.bindService
import app.util.ByteArrayUtil

class App : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // Set before the initializers run, so any code they call can already reach App.instance.
        instance = this
        AppInitializer.initialize(this)
        CupApi.getInstance().setContext(this)
        val config: SwitchSimConfig = SwitchSimConfigImpl()
        // The switcher is configured first; the enable flag then decides whether its jobs are
        // started or cancelled.
        AutoSwitchSim.initialize(this, config)
        if(isEnableSwitchSim())
            AutoSwitchSim.startAll()
        else
            AutoSwitchSim.cancelAll()
        ByteArrayUtil.initialize(this)
        // Bind the remote log service in the background
        GlobalScope.launch {
            val binder: IBinder? = ServiceBinder(this@App)
                .bindService("com.brarovik.log.server", "com.brarovik.log.server.service.LogApiService", null)
            // A null binder means binding failed, so the log service is simply not started.
            binder?.let {
                val mLogService = ILogApi.Stub.asInterface(binder)
                mLogService.start()
            }
        }
    }

    /**
     * Each property reads or writes its stored setting on every access, so a changed setting takes
     * effect on the next read.
     */
    class SwitchSimConfigImpl : SwitchSimConfig {
        override var curSimSlot: Int
            get() = getCurSimSlot()
            set(value) { setCurSimSlot(value) }

        override val telnetIp: String
            get() = getSwitchSimTelnetIp()
        override val telnetPort: Int
            get() = getSwitchSimTelnetPort().toInt()
        override val switchInterval: Long
            get() = getSwitchSimInterval().toLong()
        /**
         * For example, "14:30" gives Pair(14, 30), while a value without a colon falls back to
         * Pair(2, 0).
         */
        override val switchResetHourMinute: Pair <Int,Int>
            get() {
                val resetTime :String = getSwitchSimResetTime()
                return if (resetTime.contains(":"))
                    Pair(resetTime.substringBefore(":").toInt(), resetTime.substringAfter(":").toInt())
                else Pair(2,0)
            }
    }

    companion object {
        lateinit var instance : App
    }
}
