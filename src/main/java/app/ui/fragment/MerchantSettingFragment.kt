/*
 * Backs the merchant settings screen by pairing view ids with SetSingleParam values.
 * getSettingItems builds six items, each carrying a view id, a label, a ParamKey and the current
 * value read from SetSingleParam. saveValue maps an edited value back to the matching setter by
 * that same id, so each id must appear in both places for an edit to persist. Every save also
 * marks a signature as pending on TerminalApp, and saveText does nothing.
 */
package app.ui.fragment

import app.TerminalApp
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import param.ParamKey

class MerchantSettingFragment : BaseSettingFragment() {
    /**
     * A new list is built on each call, so the values shown reflect SetSingleParam at the moment
     * the screen asks for them.
     */
    public override fun getSettingItems(): ArrayList<SettingItem2> {
        return ArrayList(
            listOf<SettingItem2>(
                SettingItem2(
                    R.id.setting_item_merchant_name, R.string.merchant_name, 1,
                    ParamKey.any, SetSingleParam.getMerName()
                ),
                SettingItem2(
                    R.id.setting_item_merchant_address, R.string.merchant_address,
                    1, ParamKey.any,
                    SetSingleParam.getMerAddress()
                ),
                SettingItem2(
                    R.id.setting_item_merchant_phone, R.string.merchant_phone,
                    1, ParamKey.any, SetSingleParam.getMerPhone()
                ),
                SettingItem2(
                    R.id.setting_item_merchant_mid, R.string.merchant_id, 1,
                    ParamKey.mid, SetSingleParam.getMid()
                ),
                SettingItem2(
                    R.id.setting_item_merchant_tid, R.string.terminal_id, 1,
                    ParamKey.tid, SetSingleParam.getTid()
                ),
                SettingItem2(
                    R.id.setting_item_amex_merchant_mid, R.string.amex_merchant_id,
                    1, ParamKey.notEmpty,
                    SetSingleParam.getAmexMid()
                )
            )
        )
    }

    /**
     * Left empty, so edits here reach storage only through saveValue.
     */
    public override fun saveText(id: Int, itemName: String, listener: DetailTextUpdater?) {
    }

    public override fun saveValue(id: Int, value: Any?) {
        // An id not listed here calls no setter, yet the pending flag below is still set.
        when (id) {
            R.id.setting_item_amex_merchant_mid -> SetSingleParam.setAmexMid(
                value as String?
            )

            R.id.setting_item_merchant_address -> SetSingleParam.setMerAddress(
                value as String?
            )

            R.id.setting_item_merchant_mid -> SetSingleParam.setMid(
                value as String?
            )

            R.id.setting_item_merchant_name -> SetSingleParam.setMerName(
                value as String?
            )

            // Unlike the other branches, this cast rejects null, so a null phone value throws
            // before the setter runs.
            R.id.setting_item_merchant_phone -> SetSingleParam.setMerPhone(
                value as String
            )

            R.id.setting_item_merchant_tid -> SetSingleParam.setTid(
                value as String?
            )
        }
        // This runs after every save, whatever the id, and the !! throws if TerminalApp has no
        // instance.
        TerminalApp.instance!!.isSignaturePending = true
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }
}
