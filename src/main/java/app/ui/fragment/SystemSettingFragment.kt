/*
 * Builds the system settings screen as a list of rows, each tied to one terminal parameter read
 * through SetSingleParam, and writes edits back through the same object. createSettingItems reads
 * every current value at the moment it runs, so the rows show what was stored when the list was
 * built. The saveValue and saveText overrides receive the row id: saveValue stores an edited
 * value, and saveText handles rows that open another screen or ask for input. Dropdown rows carry
 * an index rather than the stored value, so each index mapping in createSettingItems must stay the
 * exact inverse of the one in saveValue. Views looked up by id are kept in a map that is emptied
 * when the fragment's view is destroyed.
 */
package app.ui.fragment

import android.view.View
import com.brarovik.tptp.R
import androidx.lifecycle.lifecycleScope
import app.TerminalApp
import com.brarovik.cup_lib.api.SetSingleParam
import kotlinx.coroutines.launch
import java.util.ArrayList
import param.ParamKey

/**
 * Rows are grouped by detailsSequence in list order. Rows without one come first, followed by 2
 * (EMV), 3 (Dcc/Tip/Fee), 4 (Receipt) and 5 (Others). The category label is set only on the first
 * row of each group, so a row inserted before that first row would need to carry the label
 * instead.
 */
class SystemSettingFragment : BaseSettingFragment() {

    /**
     * saveValue parses the chosen entry with toInt, so every entry must stay numeric text. Index 0
     * stores 1 print and index 1 stores 2.
     */
    private val printTimesOptions = arrayOf("1", "2")
    /**
     * The dropdown index is the stored print font plus one. Font -1 shows Auto, 0 shows Normal and
     * 1 shows Tiny, and saveValue subtracts the one again.
     */
    private val receiptSizeOptions = arrayOf("Auto", "Normal", "Tiny")
    /**
     * The order matters in both directions: createSettingItems selects index 0 when the terminal
     * type is bank, and saveValue treats index 0 as bank and any other index as retail.
     */
    private val terminalTypeOptions = arrayOf("Bank", "Retail")
    /**
     * Maps a view id to the view found for it, which may be null. findCachedView fills the map and
     * onDestroyView empties it.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * getOrPut treats a stored null as absent. An id that was not found, or was looked up before
     * the view existed, is therefore searched again on the next call rather than caching the miss.
     */
    override fun findCachedView(id: Int): View? =
        viewCache.getOrPut(id) {
            // view is null before the fragment's view is created and after it is destroyed, and in
            // that case the lookup yields null.
            view?.findViewById<View?>(id)
        }

    /**
     * This must run whenever the view hierarchy is thrown away. Otherwise views from the old
     * layout would keep being returned after the fragment recreates its view.
     */
    override fun clearViewCache() {
        // Only the cached references are dropped. The views themselves are left to the fragment's
        // normal teardown.
        viewCache.clear()
    }

    /**
     * Builds a fresh list on each call. Each row follows the same pattern: view id, title string
     * and row type come first. Next is a ParamKey for edit texts, an options array for dropdowns,
     * or null for switches. Then comes the current value: a Boolean for switches, text for edit
     * texts and an index for dropdowns. Integer parameters are turned into text with toString, and
     * saveValue parses them back with toInt.
     */
    override fun createSettingItems(): ArrayList<SettingItem2> {
        // Rows typed 0 or -1 (EMV, acquirer logo, auto batch time) pass a null or time value
        // instead of a key. saveText, not saveValue, has branches for their ids.
        return arrayListOf(
            SettingItem2(R.id.setting_item_sys_terminal_scheme,
                R.string.terminal_scheme, SettingTypes.DROPDOWN, terminalTypeOptions,
                if (SetSingleParam.isTerminalTypeBank()) 0 else 1, 0,
                action = TerminalSchemeAction
            ),
            SettingItem2(R.id.setting_item_sys_keyidx, R.string.master_key_idx,
                SettingTypes.EDITTEXT, ParamKey.KeyIndex, SetSingleParam.getKeyIndex().toString(), 0),
            SettingItem2(R.id.setting_item_sys_keyidx_ewk, R.string.master_key_idx_ewk,
                SettingTypes.EDITTEXT,
                ParamKey.KeyIndex,
                SetSingleParam.getEwkIdx().toString(), 0),
            SettingItem2(R.id.setting_item_sys_keyidx_host, R.string.master_key_idx_host,
                SettingTypes.EDITTEXT, ParamKey.SystemKeyIdx,
                SetSingleParam.getSystemKeyIdx().toString(), 0),
            SettingItem2(R.id.setting_item_sys_trace, R.string.trace_num, SettingTypes.EDITTEXT,
                ParamKey.trace, SetSingleParam.getTrace().toString(), 0),
            SettingItem2(R.id.setting_item_sys_maxtrans, R.string.max_trans, SettingTypes.EDITTEXT,
                ParamKey.maxTransStore,
                SetSingleParam.getMaxTransStore().toString(), 0
            ),
            SettingItem2(R.id.setting_item_sys_max_amt, R.string.max_amount, SettingTypes.EDITTEXT,
                currencyAmountKey(),
                SetSingleParam.getMaxAmount(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_max_refund_amt, R.string.max_refund_amount,
                SettingTypes.EDITTEXT, currencyAmountKey(),
                SetSingleParam.getMaxRefundAmount(), 0
            ),
            SettingItem2(R.id.setting_item_country_code, R.string.country_code,
                SettingTypes.EDITTEXT, ParamKey.countryCode,
                SetSingleParam.getCountryCode(), 0
            ),
            SettingItem2(R.id.setting_item_currency_code, R.string.currency_code,
                SettingTypes.EDITTEXT, ParamKey.currencyCode,
                SetSingleParam.getCurrency(), 0
            ),
            SettingItem2(R.id.setting_item_sys_manual_pan, R.string.manual_pan,
                SettingTypes.SWITCH, null, SetSingleParam.isSupportManualPan(), 0
            ),
            SettingItem2(R.id.setting_item_sys_force_pin, R.string.force_online_pin,
                SettingTypes.SWITCH, null, SetSingleParam.isForceOnlinePin(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_mailphone_order_pin, R.string.mail_phone_order_pin,
                SettingTypes.SWITCH,
                null, SetSingleParam.isMailPhoneOrderPin(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_bypass_pin, R.string.enable_bypass_pin,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableBypassPin(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_auth_comp_pass, R.string.enable_auth_comp_pass,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableAuthCompPass(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_pre_auth_pass, R.string.enable_pre_auth_pass,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnablePreAuthPass(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_auth_comp_percent, R.string.max_authcomp_rate,
                SettingTypes.EDITTEXT, ParamKey.Percent,
                SetSingleParam.getMaxAuthCompPercent(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_keep_preauth, R.string.enable_keep_preauth,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableKeepPreAuth(), 0
            ),

            SettingItem2(R.id.setting_item_sys_keep_preauth_days, R.string.keep_preauth_days, SettingTypes.EDITTEXT,
                ParamKey.PreAuthKeepDays,
                SetSingleParam.getPreAuthKeepDay().toString(), 0, supplier = KeepPreAuthSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_offline, R.string.enable_offline_trans,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableOfflineTrans(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_refund_input_transid, R.string.enable_refund_input_transid,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableInputRefundTransId(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_auto_batch, R.string.enable_auto_close_batch,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableAutoBatch(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_auto_batch_time, R.string.auto_close_batch_time,
                -1,
                null, SetSingleParam.getAutoBatchTime(), 0,
                supplier = AutoBatchSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_hidden_menu_active_time_range, R.string.hidden_menu_active_time_range,
                SettingTypes.EDITTEXT, ParamKey.TimeRange,
                SetSingleParam.getHiddenMenuActiveTimeRange(), 0
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_card_in_auth_comp, R.string.enable_card_in_auth_comp,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableCardInAuthComp(), 0
            ),
            SettingItem2(R.id.setting_item_sys_emv, R.string.emv_param, 0,
                null, null, 0,
                detailsSequence = 2,
                category = "EMV"),
            SettingItem2(
                R.id.setting_item_sys_dcc, R.string.dcc_enable, SettingTypes.SWITCH,
                null, SetSingleParam.isDccEnable(), 0,
                detailsSequence = 3,
                category = "Dcc/Tip/Fee"
            ),
            SettingItem2(
                R.id.setting_item_sys_dcc_fee_percent, R.string.dcc_fee_percent,
                SettingTypes.EDITTEXT, ParamKey.Percent,
                SetSingleParam.getDccFeePercent(), 0,
                detailsSequence = 3, supplier = DccSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_tip_enable, R.string.tip_enable, SettingTypes.SWITCH,
                null, SetSingleParam.isTipEnable(), 0,
                detailsSequence = 3
            ),
            SettingItem2(
                R.id.setting_item_sys_tip_max_percent, R.string.tip_max_rate, SettingTypes.EDITTEXT,
                ParamKey.Percent,
                SetSingleParam.getMaxTipPercent(), 0,
                detailsSequence = 3, supplier = TipEnabledSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_fee_flag, R.string.fee_flag, SettingTypes.SWITCH,
                null, SetSingleParam.isSupportFee(), 0,
                detailsSequence = 3
            ),
            SettingItem2(
                R.id.setting_item_sys_fee, R.string.fee_amt, SettingTypes.EDITTEXT,
                currencyAmountKey(),
                SetSingleParam.getFee(), 0,
                detailsSequence = 3, supplier = FeeSupportSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_fee_jod, R.string.fee_amt_jod, SettingTypes.EDITTEXT, ParamKey.amount3,
                SetSingleParam.getFeeJod(), 0,
                detailsSequence = 3, supplier = MultiJodFeeSupplier
            ),
            SettingItem2(
                R.id.setting_item_sys_fee_ils, R.string.fee_amt_ils, SettingTypes.EDITTEXT, ParamKey.amount,
                SetSingleParam.getFeeIls(), 0,
                detailsSequence = 3, supplier = MultiIlsFeeCheck
            ),
            SettingItem2(
                R.id.setting_item_sys_fee_usd, R.string.fee_amt_usd, SettingTypes.EDITTEXT, ParamKey.amount,
                SetSingleParam.getFeeUsd(), 0,
                detailsSequence = 3, supplier = MultiUsdFeeCheck
            ),
            SettingItem2(
                R.id.setting_item_sys_print_tip_blank, R.string.print_tip_blank, SettingTypes.SWITCH,
                null, SetSingleParam.isPrintTipBlank(), 0,
                detailsSequence = 4, category = "Receipt"
            ),
            SettingItem2(
                R.id.setting_item_sys_receiptnum, R.string.receipt_num, SettingTypes.DROPDOWN,
                printTimesOptions,
                if (SetSingleParam.getPrintTimes() == 1) 0 else 1, 0,
                detailsSequence = 4
            ),

            SettingItem2(
                R.id.setting_item_sys_receiptsize, R.string.receipt_front_size, SettingTypes.DROPDOWN,
                receiptSizeOptions,
                SetSingleParam.getPrintFont() + 1, 0,
                detailsSequence = 4
            ),
            // Opens the acquirer logo screen (saveText's branch for this id).
            SettingItem2(R.id.setting_item_sys_acquirer_logo, R.string.acquirer_logo, 0,
                null, null, 0,
                detailsSequence = 4),
            SettingItem2(
                R.id.setting_item_sys_audit_settle_report, R.string.audit_settle_report,
                SettingTypes.SWITCH,
                null, SetSingleParam.isUseAuditSettleFormat(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_duplicate_batch_report, R.string.duplicate_batch_report,
                SettingTypes.SWITCH,
                null, SetSingleParam.isDuplicateBatchReport(), 0,
                detailsSequence = 4, supplier = AuditSettleFormatDisabled
            ),
            SettingItem2(
                R.id.setting_item_sys_detail_brand_report, R.string.detail_brand_report,
                SettingTypes.SWITCH,
                null, SetSingleParam.isPrintDetailBrandReport(), 0,
                detailsSequence = 4, supplier = AuditSettleFormatDisabledCheck
            ),

            SettingItem2(
                R.id.setting_item_sys_enable_amex_report, R.string.enable_amex_report,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableAmexReport(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_close_batch_by_brand, R.string.enable_close_batch_by_brand,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableCloseBatchByBrand(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_print_auth_by_brand, R.string.enable_print_auth_report_by_brand,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnablePrintAuthByBrand(), 0,
                detailsSequence = 4, supplier = AuthReportEnabledCheck
            ),
            SettingItem2(
                R.id.setting_item_sys_print_declined_trans, R.string.print_declined_trans,
                SettingTypes.SWITCH,
                null, SetSingleParam.isPrintDeclinedTrans(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_show_reversal_icon_query_trans, R.string.show_reversal_icon_query_trans,
                SettingTypes.SWITCH,
                null, SetSingleParam.isShownReversalIconQuery(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_batch_force_online, R.string.enable_empty_batch,
                SettingTypes.SWITCH,
                null, SetSingleParam.isEnableEmptyBatch(), 0,
                detailsSequence = 4
            ),
            SettingItem2(
                R.id.setting_item_sys_enable_fixed_timezone, R.string.enable_fixed_timezone,
                SettingTypes.SWITCH, null, SetSingleParam.isEnableFixedTimezone(), 0,
                detailsSequence = 5, category = "Others"
            ),
        )
    }
    /**
     * The base teardown runs first, and then the cache is cleared so no reference to the destroyed
     * views stays in the map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // clearViewCache must follow the base call here, because findCachedView would otherwise
        // keep returning views from the destroyed layout once the view is recreated.
        clearViewCache()
    }
    /**
     * Maps each row id to its setter and casts value by row type: Boolean for switches, String or
     * String? for text fields, and an Int index for dropdowns. A value of any other type makes the
     * cast throw ClassCastException. Ids without a branch, such as the EMV and acquirer logo rows,
     * fall through to else and nothing is stored.
     */
    override fun saveValue(id: Int, value: Any?) {
        when (id) {
            // Switch rows rely on value being a non-null Boolean. A null would fail the cast
            // before the setter runs.
            R.id.setting_item_sys_enable_auth_comp_pass -> SetSingleParam.setEnableAuthCompPass(value as Boolean)
            R.id.setting_item_sys_auth_comp_percent -> SetSingleParam.setMaxAuthCompPercent(value as String?)
            R.id.setting_item_sys_enable_card_in_auth_comp -> SetSingleParam.setEnableCardInAuthComp(value as Boolean)
            R.id.setting_item_sys_enable_pre_auth_pass -> SetSingleParam.setEnablePreAuthPass(value as Boolean)
            R.id.setting_item_sys_enable_keep_preauth -> SetSingleParam.setEnableKeepPreAuth(value as Boolean)
            // toInt requires integer text. Empty or non-numeric input throws
            // NumberFormatException, unlike the String? setters below, which take the text as
            // given.
            R.id.setting_item_sys_keep_preauth_days -> SetSingleParam.setPreAuthKeepDay((value as String).toInt())
            R.id.setting_item_sys_enable_bypass_pin -> SetSingleParam.setBypassPin(value as Boolean)
            // The text is passed through unchanged, with no parsing here, so any format check
            // happens elsewhere.
            R.id.setting_item_sys_hidden_menu_active_time_range -> SetSingleParam.setHiddenMenuActiveTimeRange(
                value as String?
            )
            R.id.setting_item_sys_mailphone_order_pin -> SetSingleParam.setMailPhoneOrderPin(value as Boolean)
            R.id.setting_item_sys_force_pin -> SetSingleParam.setForceOnlinePin(value as Boolean)
            R.id.setting_item_sys_manual_pan -> SetSingleParam.setSupportManualPan(value as Boolean)
            R.id.setting_item_sys_print_tip_blank -> SetSingleParam.setPrintTipBlank(value as Boolean)
            R.id.setting_item_sys_dcc_fee_percent -> SetSingleParam.setDccFeePercent(value as String?)
            // Turns the index back into a count through the options array. Index 1 reads "2" and
            // stores 2. An index outside 0..1 throws ArrayIndexOutOfBoundsException.
            R.id.setting_item_sys_receiptnum -> SetSingleParam.setPrintTimes(printTimesOptions.get(value as Int).toInt())
            // This reverses the +1 applied in createSettingItems. Index 0 (Auto) stores -1, index
            // 1 (Normal) stores 0 and index 2 (Tiny) stores 1.
            R.id.setting_item_sys_receiptsize -> SetSingleParam.setPrintFont((value as Int) - 1)
            R.id.setting_item_sys_audit_settle_report -> SetSingleParam.setUseAuditSettleFormat(value as Boolean)
            R.id.setting_item_sys_enable_amex_report -> SetSingleParam.setEnableAmexReport(value as Boolean)
            R.id.setting_item_sys_enable_close_batch_by_brand -> SetSingleParam.setEnableCloseBatchByBrand(value as Boolean)
            R.id.setting_item_sys_enable_print_auth_by_brand -> SetSingleParam.setEnablePrintAuthByBrand(value as Boolean)
            R.id.setting_item_sys_print_declined_trans -> SetSingleParam.setPrintDeclinedTrans(value as Boolean)
            R.id.setting_item_sys_show_reversal_icon_query_trans -> SetSingleParam.setShownReversalIconQuery(value as Boolean)
            R.id.setting_item_sys_enable_offline -> SetSingleParam.setEnableOfflineTrans(value as Boolean)
            R.id.setting_item_sys_enable_refund_input_transid -> SetSingleParam.setEnableInputRefundTransId(value as Boolean)
            // Same parsing rule as the other integer rows: the text must be a valid Int, or toInt
            // throws.
            R.id.setting_item_sys_maxtrans -> SetSingleParam.setMaxTransStore((value as String).toInt())
            R.id.setting_item_sys_max_amt -> SetSingleParam.setMaxAmount(value as String?)
            R.id.setting_item_sys_max_refund_amt -> SetSingleParam.setMaxRefundAmount(value as String?)
            // The trace value the user types replaces the stored one directly. The text "15"
            // stores 15.
            R.id.setting_item_sys_trace -> SetSingleParam.setTrace((value as String).toInt())
            // The master key row and the EWK row share ParamKey.KeyIndex for input but write
            // through separate setters.
            R.id.setting_item_sys_keyidx -> SetSingleParam.setKeyIndex((value as String).toInt())
            R.id.setting_item_sys_keyidx_ewk -> SetSingleParam.setEwkIdx((value as String).toInt())
            R.id.setting_item_sys_keyidx_host -> SetSingleParam.setSystemKeyIdx((value as String).toInt())
            // The flag is stored first. requireContext throws IllegalStateException if the
            // fragment is not attached, and by then the flag has already been saved.
            R.id.setting_item_sys_enable_auto_batch -> {
                SetSingleParam.setEnableAutoBatch(value as Boolean)
                requireContext().updateAutoBatchSchedule()
            }
            // applyFixedTimezone receives the same Boolean immediately after it is saved.
            R.id.setting_item_sys_enable_fixed_timezone -> {
                SetSingleParam.setEnableFixedTimezone(value as Boolean)
                applyFixedTimezone(value)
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
            // Index 0 (Bank) stores true and any other index stores false. This branch and the
            // country and currency branches below also set the app-wide signature pending flag
            // after saving.
            R.id.setting_item_sys_terminal_scheme -> {
                SetSingleParam.setTerminalTypeBank((value as Int) == 0)
                TerminalApp.getInstance().setSignaturePending(true)
            }
            // The flag is raised on every save of this row, even when the stored code does not
            // change.
            R.id.setting_item_country_code -> {
                SetSingleParam.setCountryCode(value as String?)
                TerminalApp.getInstance().setSignaturePending(true)
            }
            // Follows the same order as the country code branch: store the value first, then set
            // the pending flag.
            R.id.setting_item_currency_code -> {
                SetSingleParam.setCurrencyCode(value as String?)
                TerminalApp.getInstance().setSignaturePending(true)
            }
            R.id.setting_item_sys_acquirer -> SetSingleParam.setAcquirer(value as String)
            // These two rows are on this screen; their setters were only in TerminalParamFragment.
            R.id.setting_item_sys_duplicate_batch_report -> SetSingleParam.setDuplicateBatchReport(value as Boolean)
            R.id.setting_item_sys_detail_brand_report -> SetSingleParam.setPrintDetailBrandReport(value as Boolean)
            else -> return
        }
    }
    /**
     * Handles rows that open another screen or ask for input instead of storing a value directly.
     * Ids other than the three below return without any effect.
     */
    override fun saveText(id: Int, itemName: String, callback: ItemClickListener?) {
        when (id) {
            R.id.setting_item_sys_emv -> {
                // A new TerminalParamFragment is created on each click and titled with the clicked
                // row's name through setItemName before it is shown.
                val fragment = TerminalParamFragment()
                fragment.setItemName(itemName)
                showFragment(fragment)
            }

            R.id.setting_item_sys_acquirer_logo -> {
                // Unlike the EMV branch, no item name is passed to this screen.
                showFragment(AcquirerLogoFragment())
            }

            R.id.setting_item_sys_auto_batch_time -> {
                // Runs in the fragment's lifecycleScope, so waiting for input suspends without
                // blocking the main thread and is cancelled when the fragment's lifecycle is
                // destroyed.
                lifecycleScope.launch {
                    // A null result ends the coroutine here, and nothing is reported to the
                    // activity.
                    val newItems = inputAutoBatchTime() ?: return@launch
                    (activity as? SettingsCallback)?.let {
                        // Finds the auto batch time row in the returned list so the activity can
                        // be pointed at it. indexOfFirst gives -1 when that id is missing from the
                        // list.
                        val newPos = newItems.indexOfFirst { it.id == R.id.setting_item_sys_auto_batch_time}
                        // This is reached only when the hosting activity implements
                        // SettingsCallback. Otherwise the new list is dropped without notice.
                        it.dataSaved(newItems, newPos, true)
                    }
                }
            }
            else -> return
        }
    }
}
