package app.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.TerminalApp
import app.util.ByteArrayUtil
import com.brarovik.tptp.R
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.launch
import java.util.ArrayList
import param.ParamKey
import transaction.SetFixedTimeZoneJob

/**
 * This screen holds system parameters. createSettingItems reads the current values from
 * SetSingleParam, and saveValue writes each edited item back by its view id.
 */
class SystemSettingFragment : BaseSettingFragment() {

    /**
     * The list starts on index 0 for a stored count of 1 and on index 1 otherwise, so any other
     * stored count, such as 0 or 3, displays as "2".
     */
    private val printTimesOptions = arrayOf("1", "2")
    /**
     * Entry order is part of the stored value, because setPrintFont receives the index minus one.
     * Inserting or reordering entries shifts every saved font, and a stored font outside -1..1
     * gives an index with no entry.
     */
    private val receiptSizeOptions = arrayOf("Auto", "Normal", "Tiny")
    /**
     * Index 0 means bank. The list starts on 0 when isTerminalTypeBank() is true, and saveValue
     * stores index == 0 back as the bank flag, so "Bank" must stay first.
     */
    private val terminalTypeOptions = arrayOf("Bank", "Retail")
    /**
     * This caches findViewById results per view id and is valid only for the current view
     * hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * getOrPut treats a stored null as missing. An id not found in the layout is looked up again
     * on every call, while found views come from the map until it is cleared.
     */
    override fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            // This is null while the fragment has no view, for example before onCreateView or
            // after onDestroyView.
            view?.findViewById<View?>(id)
        }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Items are shown in list order. category is set only on the first item of each new
     * detailsSequence value: 2 EMV, 3 Dcc/Tip/Fee, 4 Receipt, 5 Others. Items before the EMV entry
     * set no detailsSequence.
     */
    override fun buildItems(): ArrayList<SettingItem> {
        // Initial values are read from SetSingleParam each time the list is built, so the list
        // shows stored values as of that call.
        return arrayListOf(
            SettingItem(R.id.setting_item_sys_terminal_scheme,
                R.string.terminal_scheme, 3, terminalTypeOptions,
                if (SetSingleParam.isTerminalTypeBank()) 0 else 1, 0
            ),
            SettingItem(R.id.setting_item_sys_keyidx, R.string.master_key_idx,
                1, ParamKey.KeyIndex, SetSingleParam.getKeyIndex().toString(), 0),
            SettingItem(R.id.setting_item_sys_keyidx_ewk, R.string.master_key_idx_ewk,
                1,
                ParamKey.KeyIndex,
                SetSingleParam.getEwkIdx().toString(), 0),
            SettingItem(R.id.setting_item_sys_keyidx_host, R.string.master_key_idx_host,
                1, ParamKey.SystemKeyIdx,
                SetSingleParam.getSystemKeyIdx().toString(), 0),
            SettingItem(R.id.setting_item_sys_trace, R.string.trace_num, 1,
                ParamKey.trace, SetSingleParam.getTrace().toString(), 0),
            SettingItem(R.id.setting_item_sys_maxtrans, R.string.max_trans, 1,
                ParamKey.maxTransStore,
                SetSingleParam.getMaxTransStore().toString(), 0
            ),
            SettingItem(R.id.setting_item_sys_max_amt, R.string.max_amount, 1,
                currencyAmountKey(),
                SetSingleParam.getMaxAmount(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_max_refund_amt, R.string.max_refund_amount,
                1, currencyAmountKey(),
                SetSingleParam.getMaxRefundAmount(), 0
            ),
            SettingItem(R.id.setting_item_country_code, R.string.country_code,
                1, ParamKey.countryCode,
                SetSingleParam.getCountryCode(), 0
            ),
            SettingItem(R.id.setting_item_currency_code, R.string.currency_code,
                1, ParamKey.currencyCode,
                SetSingleParam.getCurrency(), 0
            ),
            SettingItem(R.id.setting_item_sys_manual_pan, R.string.manual_pan,
                2, null, SetSingleParam.isSupportManualPan(), 0
            ),
            SettingItem(R.id.setting_item_sys_force_pin, R.string.force_online_pin,
                2, null, SetSingleParam.isForceOnlinePin(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_mailphone_order_pin, R.string.mail_phone_order_pin,
                2,
                null, SetSingleParam.isMailPhoneOrderPin(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_bypass_pin, R.string.enable_bypass_pin,
                2,
                null, SetSingleParam.isEnableBypassPin(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_auth_comp_pass, R.string.enable_auth_comp_pass,
                2,
                null, SetSingleParam.isEnableAuthCompPass(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_pre_auth_pass, R.string.enable_pre_auth_pass,
                2,
                null, SetSingleParam.isEnablePreAuthPass(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_auth_comp_percent, R.string.max_authcomp_rate,
                1, ParamKey.Percent,
                SetSingleParam.getMaxAuthCompPercent(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_keep_preauth, R.string.enable_keep_preauth,
                2,
                null, SetSingleParam.isEnableKeepPreAuth(), 0
            ),

            SettingItem(R.id.setting_item_sys_keep_preauth_days, R.string.keep_preauth_days, 1,
                ParamKey.PreAuthKeepDays,
                SetSingleParam.getPreAuthKeepDay().toString(), 0, dynamicEnable = KeepPreAuthSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_enable_offline, R.string.enable_offline_trans,
                2,
                null, SetSingleParam.isEnableOfflineTrans(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_refund_input_transid, R.string.enable_refund_input_transid,
                2,
                null, SetSingleParam.isEnableInputRefundTransId(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_auto_batch, R.string.enable_auto_close_batch,
                2,
                null, SetSingleParam.isEnableAutoBatch(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_auto_batch_time, R.string.auto_close_batch_time,
                -1,
                null, SetSingleParam.getAutoBatchTime(), 0,
                dynamicEnable = AutoBatchSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_hidden_menu_active_time_range, R.string.hidden_menu_active_time_range,
                1, ParamKey.TimeRange,
                SetSingleParam.getHiddenMenuActiveTimeRange(), 0
            ),
            SettingItem(
                R.id.setting_item_sys_enable_card_in_auth_comp, R.string.enable_card_in_auth_comp,
                2,
                null, SetSingleParam.isEnableCardInAuthComp(), 0
            ),
            SettingItem(R.id.setting_item_sys_emv, R.string.emv_param, 0,
                null, null, 0,
                sectionId = 2,
                sectionName = "EMV"),
            SettingItem(
                R.id.setting_item_sys_dcc, R.string.dcc_enable, 2,
                null, SetSingleParam.isDccEnable(), 0,
                sectionId = 3,
                sectionName = "Dcc/Tip/Fee"
            ),
            SettingItem(
                R.id.setting_item_sys_dcc_fee_percent, R.string.dcc_fee_percent,
                1, ParamKey.Percent,
                SetSingleParam.getDccFeePercent(), 0,
                sectionId = 3, dynamicEnable = DccSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_tip_enable, R.string.tip_enable, 2,
                null, SetSingleParam.isTipEnable(), 0,
                sectionId = 3
            ),
            SettingItem(
                R.id.setting_item_sys_tip_max_percent, R.string.tip_max_rate, 1,
                ParamKey.Percent,
                SetSingleParam.getMaxTipPercent(), 0,
                sectionId = 3, dynamicEnable = TipEnabledSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_fee_flag, R.string.fee_flag, 2,
                null, SetSingleParam.isSupportFee(), 0,
                sectionId = 3
            ),
            SettingItem(
                R.id.setting_item_sys_fee, R.string.fee_amt, 1,
                currencyAmountKey(),
                SetSingleParam.getFee(), 0,
                sectionId = 3, dynamicEnable = FeeSupportSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_fee_jod, R.string.fee_amt_jod, 1, ParamKey.amount3,
                SetSingleParam.getFeeJod(), 0,
                sectionId = 3, dynamicEnable = MultiJodFeeSupplier.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_fee_ils, R.string.fee_amt_ils, 1, ParamKey.amount,
                SetSingleParam.getFeeIls(), 0,
                sectionId = 3, dynamicEnable = MultiIlsFeeCheck.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_fee_usd, R.string.fee_amt_usd, 1, ParamKey.amount,
                SetSingleParam.getFeeUsd(), 0,
                sectionId = 3, dynamicEnable = MultiUsdFeeCheck.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_print_tip_blank, R.string.print_tip_blank, 2,
                null, SetSingleParam.isPrintTipBlank(), 0,
                sectionId = 4, sectionName = "Receipt"
            ),
            SettingItem(
                R.id.setting_item_sys_receiptnum, R.string.receipt_num, 3,
                printTimesOptions,
                if (SetSingleParam.getPrintTimes() == 1) 0 else 1, 0,
                sectionId = 4
            ),

            SettingItem(
                R.id.setting_item_sys_receiptsize, R.string.receipt_front_size, 3,
                receiptSizeOptions,
                SetSingleParam.getPrintFont() + 1, 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_audit_settle_report, R.string.audit_settle_report,
                2,
                null, SetSingleParam.isUseAuditSettleFormat(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_duplicate_batch_report, R.string.duplicate_batch_report,
                2,
                null, SetSingleParam.isDuplicateBatchReport(), 0,
                sectionId = 4, dynamicEnable = AuditSettleFormatDisabled.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_detail_brand_report, R.string.detail_brand_report,
                2,
                null, SetSingleParam.isPrintDetailBrandReport(), 0,
                sectionId = 4, dynamicEnable = AuditSettleFormatDisabledCheck.INSTANCE
            ),

            SettingItem(
                R.id.setting_item_sys_enable_amex_report, R.string.enable_amex_report,
                2,
                null, SetSingleParam.isEnableAmexReport(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_enable_close_batch_by_brand, R.string.enable_close_batch_by_brand,
                2,
                null, SetSingleParam.isEnableCloseBatchByBrand(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_enable_print_auth_by_brand, R.string.enable_print_auth_report_by_brand,
                2,
                null, SetSingleParam.isEnablePrintAuthByBrand(), 0,
                sectionId = 4, dynamicEnable = AuthReportEnabledCheck.INSTANCE
            ),
            SettingItem(
                R.id.setting_item_sys_print_declined_trans, R.string.print_declined_trans,
                2,
                null, SetSingleParam.isPrintDeclinedTrans(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_show_reversal_icon_query_trans, R.string.show_reversal_icon_query_trans,
                2,
                null, SetSingleParam.isShownReversalIconQuery(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_batch_force_online, R.string.enable_empty_batch,
                2,
                null, SetSingleParam.isEnableEmptyBatch(), 0,
                sectionId = 4
            ),
            SettingItem(
                R.id.setting_item_sys_enable_fixed_timezone, R.string.enable_fixed_timezone,
                2, null, SetSingleParam.isEnableFixedTimezone(), 0,
                sectionId = 5, sectionName = "Others"
            ),
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared once the view is gone so a recreated view never gets views from the
        // old hierarchy.
        clearViewCache()
    }
    override fun saveValue(id: Int, value: Any?) {
        // Ids without a branch are ignored. An item added to createSettingItems also needs a
        // branch here, or its edits are never stored.
        when (id) {
            R.id.setting_item_sys_enable_auth_comp_pass -> SetSingleParam.setEnableAuthCompPass(value as Boolean)
            R.id.setting_item_sys_auth_comp_percent -> SetSingleParam.setMaxAuthCompPercent(value as String?)
            R.id.setting_item_sys_enable_card_in_auth_comp -> SetSingleParam.setEnableCardInAuthComp(value as Boolean)
            R.id.setting_item_sys_enable_pre_auth_pass -> SetSingleParam.setEnablePreAuthPass(value as Boolean)
            R.id.setting_item_sys_enable_keep_preauth -> SetSingleParam.setEnableKeepPreAuth(value as Boolean)
            // toInt() throws NumberFormatException on empty or non-numeric text such as "" or
            // "7a". The non-null String cast throws on null.
            R.id.setting_item_sys_keep_preauth_days -> SetSingleParam.setPreAuthKeepDay((value as String).toInt())
            R.id.setting_item_sys_enable_bypass_pin -> SetSingleParam.setBypassPin(value as Boolean)
            R.id.setting_item_sys_hidden_menu_active_time_range -> SetSingleParam.setHiddenMenuActiveTimeRange(
                value as String?
            )
            R.id.setting_item_sys_mailphone_order_pin -> SetSingleParam.setMailPhoneOrderPin(value as Boolean)
            R.id.setting_item_sys_force_pin -> SetSingleParam.setForceOnlinePin(value as Boolean)
            R.id.setting_item_sys_manual_pan -> SetSingleParam.setSupportManualPan(value as Boolean)
            R.id.setting_item_sys_print_tip_blank -> SetSingleParam.setPrintTipBlank(value as Boolean)
            R.id.setting_item_sys_dcc_fee_percent -> SetSingleParam.setDccFeePercent(value as String?)
            // The chosen entry's text, "1" or "2", is parsed and stored as the print count, so
            // option texts must stay plain integers.
            R.id.setting_item_sys_receiptnum -> SetSingleParam.setPrintTimes(printTimesOptions.get(value as Int).toInt())
            // The dropdown index is the stored font plus one. Index 0 "Auto" saves -1, 1 "Normal"
            // saves 0 and 2 "Tiny" saves 1. This must stay the inverse of the getPrintFont() + 1
            // used when the list is built.
            R.id.setting_item_sys_receiptsize -> SetSingleParam.setPrintFont((value as Int) - 1)
            R.id.setting_item_sys_audit_settle_report -> SetSingleParam.setUseAuditSettleFormat(value as Boolean)
            R.id.setting_item_sys_enable_amex_report -> SetSingleParam.setEnableAmexReport(value as Boolean)
            R.id.setting_item_sys_enable_close_batch_by_brand -> SetSingleParam.setEnableCloseBatchByBrand(value as Boolean)
            R.id.setting_item_sys_enable_print_auth_by_brand -> SetSingleParam.setEnablePrintAuthByBrand(value as Boolean)
            R.id.setting_item_sys_print_declined_trans -> SetSingleParam.setPrintDeclinedTrans(value as Boolean)
            R.id.setting_item_sys_show_reversal_icon_query_trans -> SetSingleParam.setShownReversalIconQuery(value as Boolean)
            R.id.setting_item_sys_enable_offline -> SetSingleParam.setEnableOfflineTrans(value as Boolean)
            R.id.setting_item_sys_enable_refund_input_transid -> SetSingleParam.setEnableInputRefundTransId(value as Boolean)
            // Same parsing rule as the keep-days item applies here: empty or non-numeric text
            // throws instead of being stored.
            R.id.setting_item_sys_maxtrans -> SetSingleParam.setMaxTransStore((value as String).toInt())
            R.id.setting_item_sys_max_amt -> SetSingleParam.setMaxAmount(value as String?)
            R.id.setting_item_sys_max_refund_amt -> SetSingleParam.setMaxRefundAmount(value as String?)
            R.id.setting_item_sys_trace -> SetSingleParam.setTrace((value as String).toInt())
            // The master and EWK index items share the ParamKey.KeyIndex key but are stored
            // through different setters.
            R.id.setting_item_sys_keyidx -> SetSingleParam.setKeyIndex((value as String).toInt())
            R.id.setting_item_sys_keyidx_ewk -> SetSingleParam.setEwkIdx((value as String).toInt())
            R.id.setting_item_sys_keyidx_host -> SetSingleParam.setSystemKeyIdx((value as String).toInt())
            R.id.setting_item_sys_enable_auto_batch -> {
                SetSingleParam.setEnableAutoBatch(value as Boolean)
                // The flag is stored before the schedule update runs. requireContext() throws
                // IllegalStateException if the fragment is no longer attached.
                ByteArrayUtil.scheduleAutoBatch(requireContext())
            }
            R.id.setting_item_sys_enable_fixed_timezone -> {
                SetSingleParam.setEnableFixedTimezone(value as Boolean)
                // value is already smart-cast to Boolean by the cast on the previous line.
                lifecycleScope.launch { SetFixedTimeZoneJob(requireContext(), value).run() }
            }
            R.id.setting_item_sys_tip_max_percent -> SetSingleParam.setMaxTipPercent(value as String?)
            R.id.setting_item_sys_tip_enable -> SetSingleParam.setTipEnable(value as Boolean)
            R.id.setting_item_sys_fee_flag -> SetSingleParam.setSupportFee(value as Boolean)
            R.id.setting_item_sys_fee -> SetSingleParam.setFee(value as String?)
            R.id.setting_item_sys_fee_jod -> SetSingleParam.setFeeJod(value as String?)
            R.id.setting_item_sys_fee_ils -> SetSingleParam.setFeeIls(value as String?)
            R.id.setting_item_sys_fee_usd -> SetSingleParam.setFeeUsd(value as String?)
            R.id.setting_item_sys_dcc -> SetSingleParam.enableDcc(value as Boolean)
            R.id.setting_item_sys_batch_force_online -> SetSingleParam.setEmptyBatch(value as Boolean)
            R.id.setting_item_sys_terminal_scheme -> {
                // This is the inverse of the initial index: 0 stores true (bank) and 1 stores
                // false (retail).
                SetSingleParam.setTerminalTypeBank((value as Int) == 0)
                // Terminal scheme, country code and currency code are the only settings in this
                // method that also set the signature-pending flag on the app instance.
                TerminalApp.instance.signaturePending = true
            }
            R.id.setting_item_country_code -> {
                SetSingleParam.setCountryCode(value as String?)
                TerminalApp.instance.signaturePending = true
            }
            R.id.setting_item_currency_code -> {
                SetSingleParam.setCurrencyCode(value as String?)
                TerminalApp.instance.signaturePending = true
            }
            R.id.setting_item_sys_acquirer -> SetSingleParam.setAcquirer(value as String)
            // These two rows are on this screen; their setters were only in TerminalParamFragment.
            R.id.setting_item_sys_duplicate_batch_report -> SetSingleParam.setDuplicateBatchReport(value as Boolean)
            R.id.setting_item_sys_detail_brand_report -> SetSingleParam.setPrintDetailBrandReport(value as Boolean)
            else -> return
        }
    }
    /**
     * This handles items that open another screen or prompt rather than holding an edited value.
     * Ids without a branch do nothing.
     */
    override fun saveText(id: Int, itemName: String, callback: (String) -> Unit) {
        when (id) {
            R.id.setting_item_sys_emv -> {
                val fragment = TerminalParamFragment()
                fragment.title = itemName
                startFragment(fragment)
            }

            R.id.setting_item_sys_acquirer_logo -> {
                startFragment(AcquireLogoFragment())
            }

            R.id.setting_item_sys_auto_batch_time -> {
                // This runs in the fragment's lifecycleScope, so the input is cancelled if the
                // fragment is destroyed before it completes.
                lifecycleScope.launch {
                    // A cancelled picker leaves the row as it was; a new time goes to the row's
                    // detail text through callback.
                    AutoBatchTimeCoroutine(callback)
                }
            }
            else -> return
        }
    }
}
