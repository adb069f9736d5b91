/*
 * Lets the user pick the daily reset time. The result is passed to onResult as "HH:MM", saved, and
 * the daily alarm is scheduled again. A null pick changes nothing.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.SetSingleParam
import java.util.Locale
import payment.switchsim.AutoSwitchSim

class SwitchSimResetTask(
    private val settingsFragment: CommSettingsFragment,
    private val onResult: (String) -> Unit
) {
    suspend fun run() {
        val originalTime = SetSingleParam.getSwitchSimResetTime()
        // A stored "07:30" gives (7, 30). A value with no colon starts the picker at (0, 0).
        val (initHour, initMinute) = if (originalTime.contains(":")) {
            Pair(originalTime.substringBefore(":").toInt(), originalTime.substringAfter(":").toInt())
        } else {
            Pair(0, 0)
        }

        val result = settingsFragment.pickTime(initHour, initMinute)
        if (result != null) {
            val (hour, minute) = result
            // The numbers are padded to two digits, so 7 and 5 become "07:05". Locale.ENGLISH
            // keeps ASCII digits.
            val formatted = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute)
            onResult(formatted)
            SetSingleParam.setSiwtchSimResetTime(formatted)
            AutoSwitchSim.scheduleDailyAlarm()
        }
    }
}
