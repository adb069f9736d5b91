/*
 * Builds the communication settings screen on top of BaseSettingFragment. settingItems supplies
 * the rows and reads their current values from SetSingleParam. saveValue writes an edited value
 * back, chosen by row id. saveText handles rows that open another screen or run a task instead of
 * holding a value. Turning SIM switching on or off, or changing its interval, also calls
 * AutoSwitchSim after the new setting is stored.
 */
package app.ui.fragment

import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import kotlinx.coroutines.launch
import param.ParamKey
import payment.switchsim.AutoSwitchSim

class CommSettingsFragment : BaseSettingFragment() {
    /**
     * Values are read each time the list is built. The value type given for a row must match the
     * cast in saveValue's branch for the same id, or that cast throws ClassCastException.
     */
    override fun settingItems(): ArrayList<SettingItem> = arrayListOf(
        SettingItem(R.id.setting_item_comm_ip, R.string.host_ip, 1, ParamKey.ip, SetSingleParam.getIp(), 0),
        SettingItem(R.id.setting_item_comm_port, R.string.port, 1, ParamKey.port, SetSingleParam.getPort().toString(), 0),
        SettingItem(R.id.setting_item_comm_ssl, R.string.ssl, 2, null, SetSingleParam.isUseSSL(), 0),
        SettingItem(R.id.setting_item_comm_keystore_select, R.string.ssl_keystore, 0, null, null, 0, action = KeystoreSelectAction),
        SettingItem(R.id.setting_item_comm_leased_line, R.string.leased_line, 2, null, SetSingleParam.useLeasedLine(), 0),
        SettingItem(R.id.setting_item_comm_timeout, R.string.timeout, 1, ParamKey.CommTimeout, SetSingleParam.getCommTimeout().toString(), 0),
        SettingItem(R.id.setting_item_comm_apn, R.string.apn, 0, null, null, 0),
        SettingItem(R.id.setting_item_comm_enable_switch_sim, R.string.auto_switch_sim, 2, null, SetSingleParam.isEnableSwitchSim(), 0, 1, subTitle = "Auto Switch SIM"),
        SettingItem(R.id.setting_item_comm_enable_switch_sim_trans, R.string.auto_switch_sim_in_trans, 2, null, SetSingleParam.isEnableSwitchSimInTrans(), 0, 1, action = SwitchSimTransAction),
        SettingItem(R.id.setting_item_comm_switch_sim_reset_time, R.string.auto_switch_sim_reset_time, -1, null, SetSingleParam.getSwitchSimResetTime(), 0, 1, action = SwitchSimResetTimeAction),
        SettingItem(R.id.setting_item_comm_switch_sim_interval, R.string.auto_switch_sim_interval, 1, ParamKey.Minutes, SetSingleParam.getSwitchSimInterval(), 0, 1, action = SwitchSimIntervalAction),
    )

    /**
     * An id with no branch here is ignored, so nothing is saved for it.
     */
    override fun saveValue(itemId: Int, value: Any?) {
        when (itemId) {
            R.id.setting_item_comm_ip -> SetSingleParam.setIp(value as String?)
            // toInt throws NumberFormatException for text that is not a plain integer, for example
            // "80a"; the timeout row below behaves the same way.
            R.id.setting_item_comm_port -> SetSingleParam.setPort((value as String).toInt())
            R.id.setting_item_comm_leased_line -> SetSingleParam.setUseLeasedLine((value as Boolean))
            R.id.setting_item_comm_timeout -> SetSingleParam.setCommTimeout((value as String).toInt())
            R.id.setting_item_comm_ssl -> SetSingleParam.setUseSSL((value as Boolean))
            // A null value fails the Boolean cast. The flag is stored first, then AutoSwitchSim is
            // set up when it is true or cancelled when it is false.
            R.id.setting_item_comm_enable_switch_sim -> value.let {
                it as Boolean
                SetSingleParam.setEnableSwitchSim(it)
                if (it) {
                    AutoSwitchSim.setUpAll()
                } else {
                    AutoSwitchSim.cancelAll()
                }
            }
            R.id.setting_item_comm_switch_sim_telnet_ip -> SetSingleParam.setSwitchSimTelnetIp(value as String)
            R.id.setting_item_comm_switch_sim_telnet_port -> SetSingleParam.setSwitchSimTelnetPort(value as String)
            R.id.setting_item_comm_switch_sim_interval -> {
                // The interval is stored as text, unlike port and timeout, which are converted to
                // Int before saving.
                SetSingleParam.setSwitchSimInterval(value as String)
                AutoSwitchSim.updateInterval()
            }

            R.id.setting_item_comm_enable_switch_sim_trans -> SetSingleParam.setEnableSwitchSimIntrans(value as Boolean)

        }
    }

    override fun saveText(itemId: Int, itemName: String, listener: ItemClickListener?) {
        when (itemId) {
            R.id.setting_item_comm_apn -> {
                // Opens the system APN settings screen; this row stores nothing itself.
                val intent = Intent(Settings.ACTION_APN_SETTINGS).apply { putExtra("sub_id", 1) }
                startActivity(intent)
            }

            R.id.setting_item_comm_keystore_select -> showFragment(SimSelectDialogFragment())
            // The task runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
            // destroyed. The listener may be null here.
            R.id.setting_item_comm_switch_sim_reset_time -> lifecycleScope.launch {
                SwitchSimResetCoroutine(this@CommSettingsFragment, listener).invokeSuspend()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

// The row rules and names this screen uses: a row shows only while its switch (SSL, SIM switch) is on.
val KeystoreSelectAction: () -> Boolean = { SslEnabledCheck.INSTANCE.invoke() as Boolean }
/**
 * Each call runs its check again, so a row's visibility follows the current state rather than the
 * state when the list was built. A non-Boolean result makes the cast throw.
 */
val SwitchSimTransAction: () -> Boolean = { SimSwitchEnabledCheck.INSTANCE.invoke() as Boolean }
val SwitchSimResetTimeAction: () -> Boolean = { SimSwitchStateCheck.INSTANCE.invoke() as Boolean }
val SwitchSimIntervalAction: () -> Boolean = { SimSwitchToggleCheck.INSTANCE.invoke() as Boolean }

/** SwitchSimResetTask for a row whose detail-text callback may be absent. */
class SwitchSimResetCoroutine(private val fragment: CommSettingsFragment, private val listener: ItemClickListener?) {
    /**
     * A null listener is replaced with an empty lambda, so SwitchSimResetTask always receives a
     * callback. The suspend call returns only when run returns.
     */
    suspend fun invokeSuspend() = SwitchSimResetTask(fragment, listener ?: {}).run()
}
