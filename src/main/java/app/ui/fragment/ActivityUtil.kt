package app.ui.fragment

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

object ActivityUtil {
    /** Brings the activity's task to the front, over whatever app is showing. */
    @JvmStatic
    fun bringToFront(activity: Activity) {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(activity.taskId, 0)
    }
}
