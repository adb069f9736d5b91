/*
 * Shows a settings list of on/off switches for transaction types, each seeded from a flag that
 * SetSingleParam holds under a numeric code, plus a few flags with their own getters. The base
 * fragment takes the rows from buildSettingItems and passes a changed value, with the row's id, to
 * saveValue. saveValue maps that id back to the same code or setter the row reads, so a stored
 * flag and its row stay paired. Rows whose id is R.id.none have no branch there, so their changes
 * change nothing. Bank terminals relabel two rows and, for the return row, read and write a
 * different code.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R

/**
 * Settings screen for switching the supported transaction types on and off.
 */
class SupportedTransactionsFragment : BaseSettingFragment() {


    /**
     * Builds a fresh list on each call, so every row shows its flag as SetSingleParam holds it at
     * that moment. All rows use type 2 with a Boolean value. Most pass a boolEnableProvider lambda
     * that returns a constant, while the Tokmob rows and the batch totals row leave it at
     * SettingItem2's default.
     */
    override fun buildSettingItems(): ArrayList<SettingItem2> {
        return arrayListOf(
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.purchase,
                boolValue = SetSingleParam.getTransSupported(1),
                boolEnableProvider = { true }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.pre_auth,
                boolValue = SetSingleParam.getTransSupported(2),
                boolEnableProvider = { true }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.pre_auth_complete,
                boolValue = SetSingleParam.getTransSupported(3),
                boolEnableProvider = { true }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.mail_phone_order,
                boolValue = SetSingleParam.getTransSupported(30),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.setting_item_support_merchant_return,
                type = 2,
                title = if (SetSingleParam.isTerminalTypeBank()) {
                    // On a bank terminal this row is the deposit switch, otherwise merchandise
                    // return, and the value below makes the same test.
                    R.string.deposit
                } else {
                    R.string.merchandise_return
                },
                boolValue = if (SetSingleParam.isTerminalTypeBank()) {
                    // Bank terminals read code 4 and others read code 19; saveValue branches on
                    // the same test, so the switch writes back to the code it showed.
                    SetSingleParam.getTransSupported(4)
                } else {
                    SetSingleParam.getTransSupported(19)
                },
                boolEnableProvider = { true }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.cash_advance,
                boolValue = SetSingleParam.getTransSupported(5),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.card_verify,
                boolValue = SetSingleParam.getTransSupported(6),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.balance,
                boolValue = SetSingleParam.getTransSupported(7),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.purchase_cashback,
                boolValue = SetSingleParam.getTransSupported(8),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.purchase_adjustment,
                boolValue = SetSingleParam.getTransSupported(9),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = if (SetSingleParam.isTerminalTypeBank()) {
                    // Only the label depends on the terminal type: the value is code 10 in both
                    // cases, and this row has no id that saveValue handles.
                    R.string.deposit_adjustment
                } else {
                    R.string.merchandise_return_adjust
                },
                boolValue = SetSingleParam.getTransSupported(10),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.cash_advance_adjustment,
                boolValue = SetSingleParam.getTransSupported(11),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.setting_item_support_auth_increment,
                type = 2,
                title = R.string.auth_increment,
                boolValue = SetSingleParam.getTransSupported(12),
                boolEnableProvider = { true }),

            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.auth_cancel,
                boolValue = SetSingleParam.getTransSupported(14),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.none,
                type = 2,
                title = R.string.menu_mini_state,
                boolValue = SetSingleParam.getTransSupported(18),
                boolEnableProvider = { false }),
            SettingItem2(id = R.id.setting_item_support_reversal,
                type = 2,
                title = R.string.menu_reversal,
                boolValue = SetSingleParam.getTransSupported(102),
                boolEnableProvider = { true }),
            SettingItem2(
                id = R.id.setting_item_support_egift,
                type = 2,
                title = R.string.menu_egift,
                boolValue = SetSingleParam.getTransSupported(103),
                boolEnableProvider = { true }),
            SettingItem2(id = R.id.setting_item_support_tokmob_purchase,
                type = 2,
                title = R.string.purchase_tokmob,
                boolValue = SetSingleParam.getTokmobPurchaseSupport()),
            SettingItem2(id = R.id.setting_item_support_tokmob_coupon,
                type = 2,
                title = R.string.tokmob_coupon,
                boolValue = SetSingleParam.getTransSupported(37)),
            SettingItem2(id = R.id.setting_item_support_tokmob_qr_pay,
                type = 2,
                title = R.string.tokmob_qr_pay,
                boolValue = SetSingleParam.getTransSupported(38)),
            SettingItem2(id = R.id.setting_item_support_tokmob_qr_refund,
                type = 2,
                title = R.string.tokmob_qr_refund,
                boolValue = SetSingleParam.getTransSupported(44)),
            SettingItem2(id = R.id.setting_item_support_batch_totals_auth,
                type = 2,
                title = R.string.batch_totals_pre_auth,
                boolValue = SetSingleParam.isEnablePrintAuthReport())
        )
    }

    /**
     * Does nothing; every row built here carries a Boolean value.
     */
    override fun saveText(id: Int, itemName: String, holder: ItemClickListener?) {}
    /**
     * Writes a toggled switch back by row id. Each branch casts value to Boolean, so a null or
     * non-Boolean value throws instead of being stored. Ids not listed, including R.id.none, fall
     * to the empty else.
     */
    override fun saveValue(id: Int, value: Any?) {
        when (id) {
            // Uses the same code 12 that the auth increment row reads.
            R.id.setting_item_support_auth_increment -> {
                SetSingleParam.setTransSupport(12, value as Boolean)
            }
            R.id.setting_item_support_merchant_return -> {
                // Bank terminals show and store the deposit flag (4), like the row reads it.
                if (SetSingleParam.isTerminalTypeBank()) return SetSingleParam.setTransSupport(4, value as Boolean)
                // Non-bank terminals store merchandise return under code 19, which matches what
                // the row reads.
                SetSingleParam.setTransSupport(19, value as Boolean)
            }
            R.id.setting_item_support_reversal -> {
                SetSingleParam.setTransSupport(102, value as Boolean)
            }
            R.id.setting_item_support_egift -> {
                SetSingleParam.setTransSupport(103, value as Boolean)
            }
            // Tokmob purchase is stored through its own setter rather than a numeric code,
            // mirroring getTokmobPurchaseSupport.
            R.id.setting_item_support_tokmob_purchase -> {
                SetSingleParam.setTokmobPurchaseSupport(value as Boolean)
            }
            R.id.setting_item_support_tokmob_qr_pay -> {
                SetSingleParam.setTransSupport(38, value as Boolean)
            }
            R.id.setting_item_support_tokmob_qr_refund -> {
                SetSingleParam.setTransSupport(44, value as Boolean)
            }
            R.id.setting_item_support_tokmob_coupon -> {
                SetSingleParam.setTransSupport(37, value as Boolean)
            }
            // Batch totals for pre-auth go to the print-report flag that isEnablePrintAuthReport
            // reads, not to a transaction code.
            R.id.setting_item_support_batch_totals_auth -> {
                SetSingleParam.setEnablePrintAuthReport(value as Boolean)
            }
            else -> {
            }
        }
    }


    /**
     * Adds no teardown of its own beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
