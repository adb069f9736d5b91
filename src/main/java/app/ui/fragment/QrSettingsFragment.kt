/*
 * Builds five QR connection setting items, each with a view id, a label, a type number, a ParamKey
 * check and its current value read from SetSingleParam. saveValue writes an edited value back by
 * view id, and the query timeout is shown as text and parsed back into an Int.
 */
package app.ui.fragment

import app.param.ParamKey
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R

class QrSettingsFragment : BaseSettingFragment() {

    /**
     * Values are read each time the list is built, and the Int timeout is turned into text to
     * match the other items.
     */
    override fun getSettingItems(): ArrayList<SettingItem> = arrayListOf(
            SettingItem(R.id.setting_item_qr_url, R.string.param_qr_url, 1, ParamKey.Url, SetSingleParam.getQrUrl(), 0),
            SettingItem(R.id.setting_item_qr_user, R.string.param_qr_user, 1, ParamKey.notEmpty, SetSingleParam.getQrUser(), 0),
            SettingItem(R.id.setting_item_qr_pass, R.string.param_qr_pass, 4, ParamKey.NormalPass, SetSingleParam.getQrPass(), 0),
            SettingItem(R.id.setting_item_qr_tid, R.string.param_qr_tid, 1, ParamKey.notEmpty, SetSingleParam.getQrTid(), 0),
            SettingItem(R.id.setting_item_qr_query_timeout, R.string.param_qr_query_timeout, 1, ParamKey.Minutes, SetSingleParam.getQrQueryTimeout().toString(), 0)
    )

    /**
     * Does nothing here, because values are written in saveValue.
     */
    override fun saveText(id: Int, itemName: String, listener: ItemClickListener?) {}

    /**
     * Every value is cast to String. toInt throws on non-numeric timeout text, and ids not listed
     * are ignored.
     */
    override fun saveValue(id: Int, value: Any?) {
        when (id) {
            R.id.setting_item_qr_pass -> SetSingleParam.setQrPass(value as String)
            R.id.setting_item_qr_query_timeout -> SetSingleParam.setQrQueryTimeout((value as String).toInt())
            R.id.setting_item_qr_tid -> SetSingleParam.setQrTid(value as String)
            R.id.setting_item_qr_url -> SetSingleParam.setQrUrl(value as String)
            R.id.setting_item_qr_user -> SetSingleParam.setQrUser(value as String)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
