/*
 * Hosts the home fragment and acts on a "caller" string extra carried by the intent that started
 * or resumed the activity. Two caller values start background tasks, and "cashierAgent" starts an
 * idle watchdog coroutine that sends the task to the back after a period with no touches. Every
 * dispatched touch refreshes the timestamp that the watchdog reads. Both run on the main thread.
 * After handling, the extra is blanked, so a later check of the same intent object returns early.
 * isStarted is true between onStart and onStop.
 */
package com.brarovik.tptp.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import app.decoration.BaseActivity
import app.ui.fragment.BaseFragment
import app.ui.fragment.BaseSettingFragment
import app.ui.fragment.HomeFragment
import app.ui.fragment.SettingsCallback
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import task.Task
import jobs.AlarmAutoBatchTask
import jobs.DownloadParamTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import transaction.Transaction
import com.brarovik.tptp.R

class MainActivity : BaseActivity(), SettingsCallback {
    /**
     * Baseline for the idle timeout, written by dispatchTouchEvent and by the watchdog itself.
     */
    private var lastTouchTime = 0L
    /**
     * Holds the running watchdog, so that a repeated "cashierAgent" can cancel it before starting
     * another.
     */
    private var idleJob: Job? = null

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Timing example with no touches: the watchdog waits 5 s, then checks at 5, 10, …, 30 and
         * 35 s. The check at 30 s is not strictly over 30 s, so the task goes to the back at about
         * 35 s.
         */
        private const val INITIAL_LOAD_DELAY = 5000L
        private const val IDLE_CHECK_DELAY = 5000L
        private const val IDLE_TIMEOUT_MS = 30000L
        @JvmField
        var isStarted: Boolean = false
    }

    override fun getContainerId(): Int = R.id.home_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate:$intent")
        val homeFragment = HomeFragment()
        Log.i(TAG, "onCreate")
        // The home fragment is the bottom back-stack entry, which clearBackStack keeps when it
        // stops at one entry.
        supportFragmentManager.beginTransaction().add(R.id.home_activity, homeFragment, "HomeFragment")
            .addToBackStack("HomeFragment")
            .commit()
    }

    override fun onStart() {
        super.onStart()
        Log.i(TAG, "onsStart")
        isStarted = true
    }

    override fun onRestart() {
        super.onRestart()
        Log.i(TAG, "onRestart")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop")
        isStarted = false
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the activity's current intent on every resume, so an unhandled caller extra is
        // acted on here.
        checkIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent:$intent")
        checkIntent(intent)
    }

    fun checkIntent(intent: Intent?) {
        val caller = intent?.getStringExtra("caller")
        Log.i(TAG, "checkIntent, caller: $caller")
        // An empty caller is also the value written at the end, which makes an already handled
        // intent a no-op.
        if (caller == null || caller.isEmpty()) {
            return
        }

        when (caller) {
            "RemoteParamReceiver" -> {
                //处理远程参数
                val task: Task = DownloadParamTask()
                task.execute()
            }

            "AlarmAutoBatch" -> {
                //处理定时批结(Alarm唤醒)
                val task: Task = AlarmAutoBatchTask()
                task.execute()
            }

            "cashierAgent" -> {
                idleJob?.cancel()
                // Runs in lifecycleScope, so destroying the activity cancels the loop. The Main
                // dispatcher keeps it on the same thread as touch dispatch.
                idleJob = lifecycleScope.launch(Dispatchers.Main) {
                    // Starts the timeout from now, not from a touch that may be long past.
                    lastTouchTime = System.currentTimeMillis()
                    delay(INITIAL_LOAD_DELAY)
                    while (true) {
                        val now = System.currentTimeMillis()
                        if (now - lastTouchTime > IDLE_TIMEOUT_MS) {
                            // While a transaction runs or a card is pending, the timer is
                            // restarted at each poll instead of leaving the screen.
                            if (Transaction.getInstance().transExecuting || Transaction.getInstance().cardPending) {
                                lastTouchTime = System.currentTimeMillis()
                            } else {
                                Log.i(TAG, "idle time out, go home")
                                // Backgrounds the whole task. The break ends the watchdog until
                                // the next "cashierAgent" intent.
                                moveTaskToBack(true)
                                break
                            }
                        }
                        delay(IDLE_CHECK_DELAY)
                    }
                }
            }
        }
        intent?.putExtra("caller", "")
    }

    override fun clearBackStack() {
        // Pops one top fragment per pass until only the home entry is left. A top that is not a
        // BaseFragment stops the loop, because nothing would be popped and the count would never
        // fall.
        while (supportFragmentManager.backStackEntryCount > 1) {
            if (currentFragment() == null || currentFragment() !is BaseFragment) {
                Log.e(TAG, "unsupported back stack, stack count:${supportFragmentManager.backStackEntryCount}")
                break
            }
            val top = currentFragment()
            (top as BaseFragment).popSelf()
        }
    }

    /** A settings screen saved the row at position: its row on screen shows the saved value. */
    override fun dataSaved(items: ArrayList<BaseSettingFragment.SettingItem>, position: Int, saved: Boolean) {
        val item = items.getOrNull(position) ?: return
        // The item's itemId is used as a view id. If no such view is on screen, the call does
        // nothing, and initValue must be a CharSequence or null for the cast to pass.
        findViewById<QMUICommonListItemView>(item.itemId)?.detailText = item.initValue as CharSequence?
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch anywhere in the activity resets the idle timer before normal dispatch.
        lastTouchTime = System.currentTimeMillis()
        return super.dispatchTouchEvent(ev)
    }
}
