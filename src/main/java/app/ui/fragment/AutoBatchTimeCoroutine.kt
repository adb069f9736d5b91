/*
 * Reads the stored auto-batch time, splits it at ':' into hour and minute to preset a time picker,
 * and when the picker returns a pair, reports, stores and applies the formatted time.
 */
package app.ui.fragment

import app.util.ByteArrayUtil
import com.brarovik.cup_lib.api.SetSingleParam
import java.util.Locale

suspend fun SettingSysFragment.AutoBatchTimeCoroutine(
    onBatchTimeChanged: (String) -> Unit
) {
    val originalTime = SetSingleParam.getAutoBatchTime()
    var current_hour = 0
    var current_min = 0
    if (originalTime.contains(":")) {
        current_hour = originalTime.substringBefore(":").toInt()
        current_min = originalTime.substringAfter(":").toInt()
    }

    val t = showTimePickerDialog(current_hour, current_min)

    if (t != null) {
        // Zero-pads both parts with ASCII digits, e.g. (9, 5) becomes "09:05".
        val time = String.format(
            Locale.ENGLISH,
            "%02d:%02d",
            t.first, t.second
        )
        onBatchTimeChanged(time)
        SetSingleParam.setAutoBatchTime(time)
        // The app restarts only when a new time was chosen.
        ByteArrayUtil.restartApp(requireContext())
    }
}
