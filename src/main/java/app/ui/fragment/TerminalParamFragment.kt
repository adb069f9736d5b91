/*
 * Settings screen for EMV, MasterCard, AMEX and dynamic-reader-limit terminal parameters, built on
 * BaseSettingFragment. buildItems creates the rows, filling each with its current value from
 * SetSingleParam. saveValue picks the matching SetSingleParam setter by row id and writes an
 * edited value back through it. saveText handles the DRL row, which has no stored value, by
 * opening DrlFragment. Several setters also raise TerminalApp.instance.signaturePending.
 */
package app.ui.fragment

import app.ui.fragment.BaseSettingFragment.SettingItem
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.fragment.DrlFragment
import app.TerminalApp
import param.ParamKey

class TerminalParamFragment : BaseSettingFragment() {
    /**
     * Maps a row id to its setter. Text rows cast value to String?, so a null is passed through to
     * the setter. Ids not listed fall through the when with no effect, and setting_item_drl is one
     * of them.
     */
    override fun saveValue(id: Int, value: Any?) {
        when (id) {
            R.id.setting_item_tac_denial -> SetSingleParam.setTacDenial(value as String?)
            R.id.setting_item_tac_online -> SetSingleParam.setTacOnline(value as String?)
            R.id.setting_item_tac_default -> SetSingleParam.setTacDefault(value as String?)
            R.id.setting_item_contactless_lmt -> {
                SetSingleParam.setContactlessLimit(value as String?)
                val app = TerminalApp.instance
                // Changing the contactless limit raises signaturePending on the app singleton. The
                // floor limit, CVM limit, terminal type, capability and additional capability rows
                // do the same. The TAC, risk data, kernel, per-currency CVM, AMEX and switch rows
                // do not.
                app.signaturePending = true
            }
            R.id.setting_item_contactless_floor_lmt -> {
                SetSingleParam.setContactlessFloorLimit(value as String?)
                val app = TerminalApp.instance
                app.signaturePending = true
            }
            R.id.setting_item_risk_data -> SetSingleParam.setTerminalRiskManageData(value as String?)
            R.id.setting_item_contactless_cvm -> {
                SetSingleParam.setContactlessCVMLimit(value as String?)
                val app = TerminalApp.instance
                app.signaturePending = true
            }
            // The JOD, USD and ILS CVM limits have their own setters and leave signaturePending
            // unchanged; in buildItems their rows carry a checker.
            R.id.setting_item_contactless_cvm_jod -> SetSingleParam.setContactlessCVMLimitJOD(value as String?)
            R.id.setting_item_contactless_cvm_usd -> SetSingleParam.setContactlessCVMLimitUSD(value as String?)
            R.id.setting_item_contactless_cvm_ils -> SetSingleParam.setContactlessCVMLimitILS(value as String?)
            R.id.setting_item_term_type -> {
                SetSingleParam.setTerminalType(value as String?)
                val app = TerminalApp.instance
                app.signaturePending = true
            }
            // The kernel config, no-CVM and CVM capability rows all share ParamKey.KernelCfg in
            // buildItems but are saved through separate setters.
            R.id.setting_item_kernel_config -> SetSingleParam.setKernelConfig(value as String?)
            R.id.setting_item_no_cvm_cap -> SetSingleParam.setCvmcapNocvm(value as String?)
            R.id.setting_item_cvm_cap -> SetSingleParam.setCvmcapOncvm(value as String?)
            R.id.setting_item_term_capability -> {
                SetSingleParam.setTerminalCapability(value as String?)
                val app = TerminalApp.instance
                app.signaturePending = true
            }
            R.id.setting_item_term_addi_capability -> {
                SetSingleParam.setAddiCapability(value as String?)
                val app = TerminalApp.instance
                app.signaturePending = true
            }
            R.id.setting_item_tac_denial_amex -> SetSingleParam.setTacDenialAmex(value as String?)
            R.id.setting_item_tac_online_amex -> SetSingleParam.setTacOnlineAmex(value as String?)
            R.id.setting_item_tac_default_amex -> SetSingleParam.setTacDefaultAmex(value as String?)
            // The AMEX contactless capability row is keyed with ParamKey.TerminalType in
            // buildItems, yet it saves through setCtlCapabilities.
            R.id.setting_item_ctl_capability -> SetSingleParam.setCtlCapabilities(value as String?)
            R.id.setting_item_enhanced_ctl_capability -> SetSingleParam.setEnhancedCtlCapabilities(value as String?)
            // These three rows cast to non-null Boolean, so value must be a Boolean here. A null
            // throws NullPointerException and a String throws ClassCastException instead of
            // reaching the setter.
            R.id.setting_item_support_rrp -> SetSingleParam.setSupportRRP(value as Boolean)
            R.id.setting_item_sys_detail_brand_report -> SetSingleParam.setPrintDetailBrandReport(value as Boolean)
            R.id.setting_item_sys_duplicate_batch_report -> SetSingleParam.setDuplicateBatchReport(value as Boolean)
        }
    }

    /**
     * Each value is read from SetSingleParam when this runs, so the list reflects what was stored
     * at build time. The rows come in runs whose seventh argument is 1, 2, 3 and then 4. The first
     * row of each run carries a heading string: EMV, MasterCard, AMEX and Dynamic Reader Limits.
     * The contactless, CVM and floor limits take their key from currencyAmountKey(). The JOD row
     * uses ParamKey.amount3, and the ILS and USD rows use ParamKey.amount. The last row passes 0
     * with null key and value.
     */
    override fun buildItems() = arrayListOf(
        SettingItem(
            R.id.setting_item_term_type, R.string.term_type, 1, ParamKey.TerminalType,
            SetSingleParam.getTerminalType(), 0, 1, "EMV Parameter"
        ),
        SettingItem(
            R.id.setting_item_term_capability,
            R.string.term_capability,
            1,
            ParamKey.Capability,
            SetSingleParam.getTerminalCapability(),
            0,
            1
        ),
        SettingItem(
            R.id.setting_item_term_addi_capability,
            R.string.term_addi_capability,
            1,
            ParamKey.AddiCapability,
            SetSingleParam.getAddiCapability(),
            0,
            1
        ),
        SettingItem(
            R.id.setting_item_contactless_lmt,
            R.string.contactless_limit,
            1,
            currencyAmountKey(),
            SetSingleParam.getContactlessLimit(),
            0,
            1
        ),
        SettingItem(
            R.id.setting_item_contactless_cvm,
            R.string.contactless_cvm,
            1,
            currencyAmountKey(),
            SetSingleParam.getContactlessCVMLimit(),
            0,
            1
        ),
        SettingItem(
            R.id.setting_item_contactless_cvm_jod,
            R.string.contactless_cvm_jod,
            1,
            ParamKey.amount3,
            SetSingleParam.getContactlessCVMLimitJOD(),
            0,
            1,
            checker = MultiJodEnabledProvider
        ),
        SettingItem(
            R.id.setting_item_contactless_cvm_ils,
            R.string.contactless_cvm_ils,
            1,
            ParamKey.amount,
            SetSingleParam.getContactlessCVMLimitILS(),
            0,
            1,
            checker = MultiIlsFlag
        ),
        SettingItem(
            R.id.setting_item_contactless_cvm_usd,
            R.string.contactless_cvm_usd,
            1,
            ParamKey.amount,
            SetSingleParam.getContactlessCVMLimitUSD(),
            0,
            1,
            checker = MultiUsdFlag
        ),
        SettingItem(
            R.id.setting_item_contactless_floor_lmt,
            R.string.contactless_floor_limit,
            1,
            currencyAmountKey(),
            SetSingleParam.getContactlessFloorLimit(),
            0,
            1
        ),
        SettingItem(R.id.setting_item_tac_denial, R.string.tac_denial, 1, ParamKey.TacData, SetSingleParam.getTacDenial(), 0, 1),
        SettingItem(R.id.setting_item_tac_online, R.string.tac_online, 1, ParamKey.TacData, SetSingleParam.getTacOnline(), 0, 1),
        SettingItem(R.id.setting_item_tac_default, R.string.tac_default, 1, ParamKey.TacData, SetSingleParam.getTacDefault(), 0, 1),
        SettingItem(
            R.id.setting_item_risk_data,
            R.string.risk_manage_data,
            1,
            ParamKey.RiskData,
            SetSingleParam.getTerminalRiskManageData(),
            0,
            1
        ),
        SettingItem(
            R.id.setting_item_kernel_config,
            R.string.kernel_config,
            1,
            ParamKey.KernelCfg,
            SetSingleParam.getKernelConfig(),
            0,
            2,
            "MasterCard Parameter"
        ),
        SettingItem(R.id.setting_item_no_cvm_cap, R.string.no_cvm_cap, 1, ParamKey.KernelCfg, SetSingleParam.getCvmcapNocvm(), 0, 2),
        SettingItem(R.id.setting_item_cvm_cap, R.string.cvm_cap, 1, ParamKey.KernelCfg, SetSingleParam.getCvmcapOncvm(), 0, 2),
        SettingItem(
            R.id.setting_item_ctl_capability,
            R.string.ctl_capability,
            1,
            ParamKey.TerminalType,
            SetSingleParam.getCtlCapabilities(),
            0,
            3,
            "AMEX Parameter"
        ),
        SettingItem(
            R.id.setting_item_enhanced_ctl_capability,
            R.string.enhanced_ctl_capability,
            1,
            ParamKey.EnhancedCtlCapability,
            SetSingleParam.getEnhancedCtlCapabilities(),
            0,
            3
        ),
        SettingItem(
            R.id.setting_item_tac_denial_amex,
            R.string.tac_denial_amex,
            1,
            ParamKey.TacData,
            SetSingleParam.getTacDenialAmex(),
            0,
            3
        ),
        SettingItem(
            R.id.setting_item_tac_online_amex,
            R.string.tac_online_amex,
            1,
            ParamKey.TacData,
            SetSingleParam.getTacOnlineAmex(),
            0,
            3
        ),
        SettingItem(
            R.id.setting_item_tac_default_amex,
            R.string.tac_default_amex,
            1,
            ParamKey.TacData,
            SetSingleParam.getTacDefaultAmex(),
            0,
            3
        ),
        SettingItem(R.id.setting_item_drl, R.string.drl, 0, null, null, 0, 4, "Dynamic Reader Limits")
    )

    /**
     * Only the DRL row is handled here, and it opens DrlFragment through pushFragment instead of
     * saving text. itemName and detailUpdater are unused, and any other id does nothing.
     */
    override fun saveText(id: Int, itemName: String, detailUpdater: DetailTextUpdater?) {
        if (id == R.id.setting_item_drl) {
            pushFragment(DrlFragment())
        }
    }

}
