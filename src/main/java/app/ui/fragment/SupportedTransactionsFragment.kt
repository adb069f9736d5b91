package app.ui.fragment

import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R

/**
 * Settings screen for switching the supported transaction types on and off.
 */
class SupportedTransactionsFragment : BaseSettingFragment() {


    /**
     * Each item reads its current state from SetSingleParam when the list is built. Only items
     * with their own id are saved: R.id.none has no branch in saveValue, so those toggles are
     * never persisted. The last five items omit boolEnableProvider and take whatever default
     * SettingItem2 declares.
     */
    override fun buildItems(): ArrayList<SettingItem> {
        return arrayListOf(
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.purchase,
                initValue = SetSingleParam.getTransSupported(1),
                dynamicEnable = { true }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.pre_auth,
                initValue = SetSingleParam.getTransSupported(2),
                dynamicEnable = { true }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.pre_auth_complete,
                initValue = SetSingleParam.getTransSupported(3),
                dynamicEnable = { true }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.mail_phone_order,
                initValue = SetSingleParam.getTransSupported(30),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.setting_item_support_merchant_return,
                valueType = 2,
                titleRes = if (SetSingleParam.isTerminalTypeBank()) {
                    // On bank terminals this row is titled deposit instead of merchandise return,
                    // and the flag it reads switches with the title.
                    R.string.deposit
                } else {
                    R.string.merchandise_return
                },
                initValue = if (SetSingleParam.isTerminalTypeBank()) {
                    // Bank terminals read flag 4 here; other terminals read 19.
                    SetSingleParam.getTransSupported(4)
                } else {
                    SetSingleParam.getTransSupported(19)
                },
                dynamicEnable = { true }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.cash_advance,
                initValue = SetSingleParam.getTransSupported(5),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.card_verify,
                initValue = SetSingleParam.getTransSupported(6),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.balance,
                initValue = SetSingleParam.getTransSupported(7),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.purchase_cashback,
                initValue = SetSingleParam.getTransSupported(8),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.purchase_adjustment,
                initValue = SetSingleParam.getTransSupported(9),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = if (SetSingleParam.isTerminalTypeBank()) {
                    // Only the title depends on the terminal type; flag 10 is read either way.
                    R.string.deposit_adjustment
                } else {
                    R.string.merchandise_return_adjust
                },
                initValue = SetSingleParam.getTransSupported(10),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.cash_advance_adjustment,
                initValue = SetSingleParam.getTransSupported(11),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.setting_item_support_auth_increment,
                valueType = 2,
                titleRes = R.string.auth_increment,
                initValue = SetSingleParam.getTransSupported(12),
                dynamicEnable = { true }),

            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.auth_cancel,
                initValue = SetSingleParam.getTransSupported(14),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.none,
                valueType = 2,
                titleRes = R.string.menu_mini_state,
                initValue = SetSingleParam.getTransSupported(18),
                dynamicEnable = { false }),
            SettingItem(itemId = R.id.setting_item_support_reversal,
                valueType = 2,
                titleRes = R.string.menu_reversal,
                initValue = SetSingleParam.getTransSupported(102),
                dynamicEnable = { true }),
            SettingItem(
                itemId = R.id.setting_item_support_egift,
                valueType = 2,
                titleRes = R.string.menu_egift,
                initValue = SetSingleParam.getTransSupported(103),
                dynamicEnable = { true }),
            SettingItem(itemId = R.id.setting_item_support_tokmob_purchase,
                valueType = 2,
                titleRes = R.string.purchase_tokmob,
                initValue = SetSingleParam.getTokmobPurchaseSupport()),
            SettingItem(itemId = R.id.setting_item_support_tokmob_coupon,
                valueType = 2,
                titleRes = R.string.tokmob_coupon,
                initValue = SetSingleParam.getTransSupported(37)),
            SettingItem(itemId = R.id.setting_item_support_tokmob_qr_pay,
                valueType = 2,
                titleRes = R.string.tokmob_qr_pay,
                initValue = SetSingleParam.getTransSupported(38)),
            SettingItem(itemId = R.id.setting_item_support_tokmob_qr_refund,
                valueType = 2,
                titleRes = R.string.tokmob_qr_refund,
                initValue = SetSingleParam.getTransSupported(44)),
            SettingItem(itemId = R.id.setting_item_support_batch_totals_auth,
                valueType = 2,
                titleRes = R.string.batch_totals_pre_auth,
                initValue = SetSingleParam.isEnablePrintAuthReport())
        )
    }

    /**
     * Every item on this screen holds a Boolean and is stored through saveValue, so there is no
     * text to save.
     */
    override fun saveText(id: Int, itemName: String, holder: (String) -> Unit) {}
    /**
     * Each id maps to the same flag its item reads in buildSettingItems, for example auth
     * increment reads and writes 12. A value that is null or not a Boolean fails the cast with an
     * exception. Unknown ids, including R.id.none, are ignored.
     */
    override fun saveValue(id: Int, value: Any?) {
        when (id) {
            R.id.setting_item_support_auth_increment -> {
                SetSingleParam.setTransSupport(12, value as Boolean)
            }
            R.id.setting_item_support_merchant_return -> {
                // Bank terminals show and store the deposit flag (4), like the row reads it.
                SetSingleParam.setTransSupport(if (SetSingleParam.isTerminalTypeBank()) 4 else 19, value as Boolean)
            }
            R.id.setting_item_support_reversal -> {
                SetSingleParam.setTransSupport(102, value as Boolean)
            }
            R.id.setting_item_support_egift -> {
                SetSingleParam.setTransSupport(103, value as Boolean)
            }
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
            R.id.setting_item_support_batch_totals_auth -> {
                SetSingleParam.setEnablePrintAuthReport(value as Boolean)
            }
            else -> {
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
