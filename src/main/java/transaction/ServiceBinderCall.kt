package transaction

import android.os.IBinder
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * ServiceBinder.bindService called from Kotlin: it suspends until the service is bound (null when
 * binding fails).
 */
suspend fun ServiceBinder.bindService(servicePackage: String, className: String?, action: String?): IBinder? =
    suspendCoroutineUninterceptedOrReturn { bindService(servicePackage, className, action, it) }
