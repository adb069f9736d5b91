/*
 * Builds the settings list for the URL, user and password. Each item is given its current stored
 * value when the list is built. Edits come back through saveValue, which uses the item's view id
 * to choose the setter. saveText has an empty body.
 */
package app.ui.fragment

import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import param.ParamKey

class TokmobSettingFragment : BaseSettingFragment() {
    /**
     * The three items pair a view id and label with a ParamKey: Url, notEmpty and NormalPass.
     */
    override fun getSettingItems(): ArrayList<SettingItem2> {
        return arrayListOf(
            SettingItem2(
                R.id.setting_item_tokmob_url,
                R.string.param_tokmob_url,
                1,
                ParamKey.Url,
                SetSingleParam.getTokmobUrl(),
                0
            ),
            SettingItem2(
                R.id.setting_item_tokmob_user,
                R.string.param_tokmob_user,
                1,
                ParamKey.notEmpty,
                SetSingleParam.getTokmobUser(),
                0
            ),
            SettingItem2(
                R.id.setting_item_tokmob_pass,
                R.string.param_tokmob_pass,
                4,
                ParamKey.NormalPass,
                SetSingleParam.getTokmobPass(),
                0
            )
        )
    }

    /**
     * Text saves are ignored, so stored values change only through saveValue.
     */
    override fun saveText(id: Int, itemName: String, detail: DetailTextUpdater?) {}

    override fun saveValue(id: Int, obj: Any?) {
        when (id) {
            // obj must be a String for these three ids, or the cast throws. Any other id is
            // silently ignored.
            R.id.setting_item_tokmob_pass -> SetSingleParam.setTokmobPass(obj as String)
            R.id.setting_item_tokmob_user -> SetSingleParam.setTokmobUser(obj as String)
            R.id.setting_item_tokmob_url -> SetSingleParam.setTokmobUrl(obj as String)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
