package app.ui.fragment

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.util.ByteArrayUtil
import com.qmuiteam.qmui.arch.QMUIFragment
import kotlinx.coroutines.launch
import transaction.SetFixedTimeZoneJob

// Names the settings screens use for BaseSettingFragment's row and callback types.
typealias SettingItem2 = BaseSettingFragment.SettingItem
typealias ItemClickListener = (String) -> Unit
typealias DetailTextUpdater = (String) -> Unit
typealias AcquirerLogoFragment = AcquireLogoFragment

/** Row value types of BaseSettingFragment: 1 text, 2 switch, 3 options. */
object SettingTypes {
    const val EDITTEXT = 1
    const val SWITCH = 2
    const val DROPDOWN = 3
}

// The row checks (Java singletons) under the names the settings screens pass as values.
val AuditSettleFormatDisabled: () -> Boolean = { RowCheckValues.AUDIT_SETTLE_FORMAT_DISABLED.invoke() as Boolean }
val AuditSettleFormatDisabledCheck: () -> Boolean = { RowCheckValues.AUDIT_SETTLE_FORMAT_DISABLED_CHECK.invoke() as Boolean }
val AuthReportEnabledCheck: () -> Boolean = { RowCheckValues.AUTH_REPORT_ENABLED_CHECK.invoke() as Boolean }
val AutoBatchSupplier: () -> Boolean = { RowCheckValues.AUTO_BATCH_SUPPLIER.invoke() as Boolean }
val DccSupplier: () -> Boolean = { RowCheckValues.DCC_SUPPLIER.invoke() as Boolean }
val FeeSupportSupplier: () -> Boolean = { RowCheckValues.FEE_SUPPORT_SUPPLIER.invoke() as Boolean }
val KeepPreAuthSupplier: () -> Boolean = { RowCheckValues.KEEP_PRE_AUTH_SUPPLIER.invoke() as Boolean }
val MultiIlsFeeCheck: () -> Boolean = { RowCheckValues.MULTI_ILS_FEE_CHECK.invoke() as Boolean }
val MultiIlsFlag: () -> Boolean = { RowCheckValues.MULTI_ILS_FLAG.invoke() as Boolean }
val MultiJodEnabledProvider: () -> Boolean = { RowCheckValues.MULTI_JOD_ENABLED_PROVIDER.invoke() as Boolean }
val MultiJodFeeSupplier: () -> Boolean = { RowCheckValues.MULTI_JOD_FEE_SUPPLIER.invoke() as Boolean }
val MultiUsdFeeCheck: () -> Boolean = { RowCheckValues.MULTI_USD_FEE_CHECK.invoke() as Boolean }
val MultiUsdFlag: () -> Boolean = { RowCheckValues.MULTI_USD_FLAG.invoke() as Boolean }
val TipEnabledSupplier: () -> Boolean = { RowCheckValues.TIP_ENABLED_SUPPLIER.invoke() as Boolean }

/** The terminal scheme row is always shown. */
val TerminalSchemeAction: () -> Boolean = { ReturnTrue.INSTANCE.invoke() as Boolean }

/** Re-arms the auto close-batch alarm after its setting changed. */
fun Context.updateAutoBatchSchedule() = ByteArrayUtil.scheduleAutoBatch(this)

/** Locks (or frees) the terminal's time zone and time settings through the system service. */
fun SystemSettingFragment.applyFixedTimezone(fixed: Boolean) {
    lifecycleScope.launch { SetFixedTimeZoneJob(requireContext(), fixed).run() }
}

/**
 * Asks for the auto close-batch time and saves it (AutoBatchTimeCoroutine); gives the rows built
 * again with the new time, or null when no time was picked.
 */
suspend fun SystemSettingFragment.inputAutoBatchTime(): ArrayList<BaseSettingFragment.SettingItem>? {
    var picked = false
    AutoBatchTimeCoroutine { picked = true }
    return if (picked) buildItems() else null
}

/** A host that shows a settings screen's rows again after one was saved. */
interface SettingsCallback {
    fun dataSaved(items: ArrayList<BaseSettingFragment.SettingItem>, position: Int, saved: Boolean)
}

fun BaseSettingFragment.setItemName(name: String) {
    title = name
}

fun BaseSettingFragment.setTitle(name: String) {
    title = name
}

fun BaseFragment.pushFragment(fragment: QMUIFragment) = startFragment(fragment)
