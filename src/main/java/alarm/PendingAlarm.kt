package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * A repeating wake-up alarm that starts the service named by intent: first at triggerAtMillis,
 * then every intervalMillis. The PendingIntent is made here, so each alarm keeps the extras the
 * intent had when it was built, and the request code keeps the alarms apart.
 */
class PendingAlarm(context: Context, intent: Intent, requestCode: Int, var intervalMillis: Long) {
    var triggerAtMillis = 0L
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val pendingIntent = PendingIntent.getService(
        context, requestCode, Intent(intent), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Replaces any earlier schedule of this alarm.
     */
    fun schedule() {
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pendingIntent)
    }

    fun cancel() {
        alarmManager.cancel(pendingIntent)
    }
}
