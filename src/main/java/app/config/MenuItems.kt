package app.config

import app.model2.NaviItemData
import app.ui.fragment.PrintSettingsFragment
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.tptp.R

/**
 * The drawer menu: reports and batch commands (group 1). HomeFragment adds the admin entry
 * (group 2) that opens the settings.
 */
object MenuItems {
    @JvmField
    val items: MutableList<NaviItemData> = mutableListOf(
        NaviItemData(R.id.nvi_menu_batch_totals, R.drawable.icon_list_enable, R.string.tran_batch_subtotals, 1,
            EnumCommand.BatchTotals, false),
        NaviItemData(R.id.nvi_menu_close_batch, R.drawable.icon_download, R.string.tran_close_batch, 1,
            EnumCommand.CLoseBatch, false, true, 0),
        NaviItemData(R.id.nvi_menu_print, R.drawable.icon_print, R.string.menu_print, 1,
            PrintSettingsFragment::class.java, false)
    )
}
