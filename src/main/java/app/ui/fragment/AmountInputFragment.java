/*
 * Runs the amount-entry step of a card transaction. It builds an amount on a display from keypad
 * taps or hardware keys, checks it against configured limits, writes it into the shared
 * transaction record and hands control back to the transaction manager. setupViews wires the views
 * once the layout exists and picks the currency. Every key then goes through onKeyPressed, which
 * edits the display text and re-parses amount from it, so the text on screen is the source of
 * truth. updateCurrencyUi refreshes the currency icons and fee message each time the currency
 * changes. Views are looked up through a per-fragment id cache that is cleared when the view is
 * destroyed.
 */
package app.ui.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.TerminalApp;
import app.card.util.Currencies;

import amount.AmountFormatter;
import dialog.LoadingDialogHelper;
import transaction.Transaction;
import views.ViewUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.cup_lib.api.TransInfo;
import com.brarovik.tptp.R;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class AmountInputFragment extends BaseActFragment {

    /**
     * Value parsed from the display text by AmountFormatter.parse with transCurrency's minor
     * units; onKeyPressed recomputes it after every key that does not return early.
     */
    public long amount;
    /**
     * Set in setupViews from the transaction's currency code or the configured default; its
     * minorUnits drives every formatting, parsing and digit-limit step below.
     */
    public Currencies.CurrencyInfo transCurrency;

    /** Maps the keypad button ids to the digits they enter. */
    public final LinkedHashMap<Integer, String> keyValues;

    /**
     * One shared listener for the digit, dot, clear, delete, confirm and QR buttons.
     */
    public final SwitchClickListener keyListener;
    public static final int DEFAULT_MODE = 0;
    /**
     * Final and true, so the formatted-entry branches in setupViews and onKeyPressed are the ones
     * that run.
     */
    public final boolean formatAmount = true;

    /**
     * Id-to-View cache filled lazily by findCachedView and emptied by clearViewCache.
     */
    public final LinkedHashMap viewCache32 = new LinkedHashMap();

    /**
     * The map is built once and never changed; the default branch of onKeyPressed looks up the
     * digits to enter in it.
     */
    public AmountInputFragment() {
        Pair<Integer, String>[] pairArr = new Pair[11];
        pairArr[0] = new Pair<>(Integer.valueOf(R.id.in_amt_btn00), "00");
        pairArr[1] = new Pair<>(Integer.valueOf(R.id.in_amt_btn0), "0");
        pairArr[2] = new Pair<>(Integer.valueOf(R.id.in_amt_btn1), "1");
        pairArr[3] = new Pair<>(Integer.valueOf(R.id.in_amt_btn2), "2");
        pairArr[4] = new Pair<>(Integer.valueOf(R.id.in_amt_btn3), "3");
        pairArr[5] = new Pair<>(Integer.valueOf(R.id.in_amt_btn4), "4");
        pairArr[6] = new Pair<>(Integer.valueOf(R.id.in_amt_btn5), "5");
        pairArr[7] = new Pair<>(Integer.valueOf(R.id.in_amt_btn6), "6");
        pairArr[8] = new Pair<>(Integer.valueOf(R.id.in_amt_btn7), "7");
        pairArr[9] = new Pair<>(Integer.valueOf(R.id.in_amt_btn8), "8");
        pairArr[10] = new Pair<>(Integer.valueOf(R.id.in_amt_btn9), "9");
        // linkedMapOf keeps insertion order; lookups by an id not in the map return null.
        LinkedHashMap<Integer, String> map = MapsKt.linkedMapOf(pairArr);
        this.keyValues = map;
        this.keyListener = new SwitchClickListener(this, 0);
    }

    @Override
    public final void setupViews() {
        BaseFragment.initTimer$default(this, true, null, 0L, 14);
        setInputVisible(true);
        ((TextView) findCachedView(R.id.in_amt_tv_msg)).setText(this.transManager.progressMessage);
        // An empty or missing currency code on the transaction falls back to the terminal's
        // configured currency.
        String currencyCode = this.transManager.transInfo.getCurrencyCode();
        if (currencyCode == null || currencyCode.length() == 0) {
            currencyCode = SetSingleParam.getCurrency();
        }
        // parseInt throws NumberFormatException if the code is not numeric.
        this.transCurrency = Currencies.findByNumericCode(Integer.parseInt(currencyCode));
        ((TextView) findCachedView(R.id.in_amt_tv_amt)).setText(" " + ((TextView) findCachedView(R.id.in_amt_tv_amt)).getText());
        ((Button) findCachedView(R.id.in_amt_btn00)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn0)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn1)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn2)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn3)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn4)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn5)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn6)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn7)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn8)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn9)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn_dot)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn_clear)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn_del)).setOnClickListener(this.keyListener);
        ((Button) findCachedView(R.id.in_amt_btn_confirm)).setOnClickListener(this.keyListener);
        ((QMUIAlphaButton) findCachedView(R.id.in_amt_pay_qr)).setOnClickListener(this.keyListener);
        // In formatted mode the decimal point moves on its own as digits are typed, so the dot key
        // is hidden (8 is View.GONE) and the display starts at zero in the currency's format.
        if (this.formatAmount) {
            ((Button) findCachedView(R.id.in_amt_btn_dot)).setVisibility(8);
            TextView textView = (TextView) findCachedView(R.id.in_amt_tv_amt);
            Currencies.CurrencyInfo currencyInfo = this.transCurrency;
            textView.setText(AmountFormatter.format(currencyInfo.minorUnits | 0x80000000, 0L));
        }
        // Confirm and QR start disabled unless this is a manual reversal; onKeyPressed enables
        // them again once amount is above zero.
        if (this.transManager.transInfo.getTransType() != EnumCommand.ReversalManually.getCmdCode()) {
            ((Button) findCachedView(R.id.in_amt_btn_confirm)).setEnabled(false);
            ((QMUIAlphaButton) findCachedView(R.id.in_amt_pay_qr)).setEnabled(false);
        }
        // Must run after transCurrency is set, since it reads its numeric and alpha codes.
        updateCurrencyUi();
        // The currency picker is hidden for progress codes 12 and 41, for the QR-pay command, or
        // when none of the three multi-currency flags is enabled; otherwise each currency button
        // is shown only if its own flag is on.
        if (this.transManager.progressCode == 12 || this.transManager.progressCode == 41 || this.transManager.currentCommand == EnumCommand.TokmobQrPay || (!SetSingleParam.isEnableMultiILS() && !SetSingleParam.isEnableMultiJOD() && !SetSingleParam.isEnableMultiUSD())) {
            ((ConstraintLayout) findCachedView(R.id.in_amt_ll_currency)).setVisibility(8);
        } else {
            ((ConstraintLayout) findCachedView(R.id.in_amt_ll_currency)).setVisibility(0);
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_jod)).setVisibility(SetSingleParam.isEnableMultiJOD() ? 0 : 8);
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_usd)).setVisibility(SetSingleParam.isEnableMultiUSD() ? 0 : 8);
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_ils)).setVisibility(SetSingleParam.isEnableMultiILS() ? 0 : 8);
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_jod)).setOnClickListener(new FlowClickListener(this, 0));
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_ils)).setOnClickListener(new DetailClickListener(this, 0));
            ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_usd)).setOnClickListener(new SwitchClickListener(this, 1));
        }
        // Account-type codes, kept in the same order as the spinner labels below so a selected
        // position maps straight to its code, e.g. position 3 ("Credit") stores "4".
        ArrayList accountTypes = CollectionsKt.arrayListOf(new String[]{"0", "1", "2", "4", "8"});
        ((Spinner) findCachedView(R.id.input_amount_account_type)).setAdapter(new ArrayAdapter(requireContext(), R.layout.support_simple_spinner_dropdown_item, CollectionsKt.arrayListOf(new String[]{"Not Set", "Checking", "Savings", "Credit", "Bonus"})));
        ((Spinner) findCachedView(R.id.input_amount_account_type)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                TransInfo transInfo = AmountInputFragment.this.transManager.transInfo;
                List list = accountTypes;
                // The position is used as an index into the code list.
                transInfo.setAccountType((String) list.get(position));
                Log.i("ActInputAmountFragment", "select account type:" + ((String) list.get(position)));
            }
        });
        ((Spinner) findCachedView(R.id.input_amount_account_type)).setSelection(0);
        ((LinearLayout) findCachedView(R.id.in_amt_ll_account)).setVisibility(8);
        // For these two values of the app's wizarType the on-screen keypad is hidden; input can
        // still arrive through onKeyEvent.
        int wizarType = TerminalApp.instance.wizarType;
        if (wizarType == 3 || wizarType == 4) {
            ((ConstraintLayout) findCachedView(R.id.in_amt_cl_kb)).setVisibility(8);
        }
        // The extra phone-account panel is shown only for a flagged sale at progress code 11.
        if (this.transManager.transInfo.getTokmobSaleFlag() == 1 && this.transManager.progressCode == 11) {
            ((LinearLayout) findCachedView(R.id.in_amt_ll_tokmob)).setVisibility(0);
            ((Button) findCachedView(R.id.in_amt_tokmob_phone_prefix)).setOnClickListener(new FlowClickListener(this, 1));
            ((Button) findCachedView(R.id.in_amt_tokmob_account)).setOnClickListener(new DetailClickListener(this, 1));
            ((Button) findCachedView(R.id.in_amt_tokmob_scan)).setOnClickListener(new SwitchClickListener(this, 2));
            // Returning here skips the hide call below so the panel stays visible.
            return;
        }
        ((LinearLayout) findCachedView(R.id.in_amt_ll_tokmob)).setVisibility(8);
    }

    /**
     * Pads or trims the fraction on the display to exactly the currency's minor units, then
     * re-parses amount. For example, with 2 minor units, " 12.5" gives "12.5", fraction "5" of
     * length 1, so "12" plus "." plus "50" is written back as " 12.50".
     */
    public final void formatAmountText() {
        String text = ((TextView) findCachedView(R.id.in_amt_tv_amt)).getText().toString();
        String amountText = StringsKt.substringAfter(text, " ", text);
        String fraction = StringsKt.substringAfter(amountText, ".", "");
        // Already the right length: returns without touching the display or amount.
        if (this.transCurrency.minorUnits == fraction.length()) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringsKt.substringBefore(amountText, ".", amountText));
        if (this.transCurrency.minorUnits != 0) {
            // Too many fraction digits are cut, e.g. "1.2345" with 2 minor units becomes "1.23".
            if (this.transCurrency.minorUnits < fraction.length()) {
                stringBuilder.append(".");
                stringBuilder.append(fraction.subSequence(0, this.transCurrency.minorUnits));
            } else if (this.transCurrency.minorUnits > fraction.length()) {
                stringBuilder.append(".");
                int length = this.transCurrency.minorUnits;
                if (length < 0) {
                    throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
                }
                CharSequence charSequence;
                if (length <= fraction.length()) {
                    charSequence = fraction.subSequence(0, fraction.length());
                } else {
                    // pad the fraction with zeros up to the currency's minor units
                    StringBuilder sb = new StringBuilder(length);
                    sb.append((CharSequence) fraction);
                    // Appends one '0' for each missing digit, e.g. 2 minor units and fraction ""
                    // gives "00".
                    IntIterator it = new IntRange(1, length - fraction.length()).iterator();
                    while (it.hasNext()) {
                        it.nextInt();
                        sb.append('0');
                    }
                    charSequence = sb;
                }
                stringBuilder.append(charSequence.toString());
            }
        }
        String formatted = stringBuilder.toString();
        // With zero minor units only the integer part reaches this line, so "7.5" becomes "7".
        this.amount = AmountFormatter.parse(this.transCurrency.minorUnits, formatted);
        ((TextView) findCachedView(R.id.in_amt_tv_amt)).setText(" ".concat(formatted));
    }

    /**
     * Shows the currency's alpha code, highlights its icon and, for some commands, adds fee
     * details to the message.
     */
    public final void updateCurrencyUi() {
        ((TextView) findCachedView(R.id.in_amt_tv_currency)).setText(this.transCurrency.alphaCode);
        Currencies.CurrencyInfo currencyInfo = this.transCurrency;
        // USD grey icon is the default for the two branches that do not select USD.
        int i = R.drawable.icon_currency_usd_gray;
        // Each known code lights its own icon and greys the other two; any other code leaves the
        // icons as they were.
        switch (currencyInfo.numericCode) {
            case 376:
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_jod)).setImageResource(R.drawable.icon_currency_jod_gray);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_ils)).setImageResource(R.drawable.icon_currency_ils);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_usd)).setImageResource(i);
                break;
            case 400:
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_jod)).setImageResource(R.drawable.icon_currency_jod);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_ils)).setImageResource(R.drawable.icon_currency_ils_gray);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_usd)).setImageResource(i);
                break;
            case 840:
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_jod)).setImageResource(R.drawable.icon_currency_jod_gray);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_ils)).setImageResource(R.drawable.icon_currency_ils_gray);
                ((QMUIAlphaImageButton) findCachedView(R.id.in_amt_currency_usd)).setImageResource(R.drawable.icon_currency_usd);
                break;
        }
        // The fee message is built only at progress code 11 for purchase, purchase-with-cashback
        // and cash-advance commands.
        if (this.transManager.progressCode == 11) {
            EnumCommand enumCommand = this.transManager.currentCommand;
            if (enumCommand == EnumCommand.Purchase || enumCommand == EnumCommand.PurchaseCashBack || enumCommand == EnumCommand.CashAdvance) {
                String str2 = "";
                String str3;
                // The base fee is used unless the selected currency has its multi-currency flag
                // on, in which case that currency's own fee replaces it.
                if (SetSingleParam.isSupportFee()) {
                    String str = SetSingleParam.getFee();
                    switch (this.transCurrency.numericCode) {
                        case 376:
                            if (SetSingleParam.isEnableMultiILS()) {
                                str = SetSingleParam.getFeeIls();
                            }
                            break;
                        case 400:
                            if (SetSingleParam.isEnableMultiJOD()) {
                                str = SetSingleParam.getFeeJod();
                            }
                            break;
                        case 840:
                            if (SetSingleParam.isEnableMultiUSD()) {
                                str = SetSingleParam.getFeeUsd();
                            }
                            break;
                    }
                    str3 = "Fee:".concat(str);
                } else {
                    str3 = "";
                }
                // English locale forces '.' as the decimal separator, and grouping is off, so the
                // percentages print as plain numbers.
                if (SetSingleParam.isEnableMdrFee()) {
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
                    nf.setGroupingUsed(false);
                    nf.setMaximumFractionDigits(4);
                    nf.setRoundingMode(RoundingMode.HALF_UP);
                    // Configured MDR values are fractions scaled to percent, e.g. "0.025" times
                    // 100 prints "2.5" with at most 4 fraction digits, rounded half up.
                    BigDecimal bigDecimal = new BigDecimal(SetSingleParam.getLocalMdrFeePercent()).multiply(BigDecimal.valueOf(100L));
                    BigDecimal bigDecimal2 = new BigDecimal(SetSingleParam.getInternationalMdrPercent()).multiply(BigDecimal.valueOf(100L));
                    StringBuilder stringBuilder = new StringBuilder("MDR Fee: LCL.");
                    stringBuilder.append(nf.format(bigDecimal));
                    stringBuilder.append("%, INTL.");
                    stringBuilder.append(nf.format(bigDecimal2));
                    stringBuilder.append("%");
                    str2 = stringBuilder.toString();
                }
                // The message is left as set before when neither fee line is present.
                boolean z = str3.length() > 0;
                boolean z2 = str2.length() > 0;
                // Rebuilt from progressMessage each time rather than from the current text, so
                // switching currency replaces the fee lines instead of stacking them.
                if (z || z2) {
                    ((TextView) findCachedView(R.id.in_amt_tv_msg)).setText(Html.fromHtml(this.transManager.progressMessage + " <font color=\"#F1A523\"> " + str3 + "<br/>" + str2 + "</font>"));
                }
            }
        }
    }

    /** onKeyPressed under the name the keypad listener uses. */
    public final void handleClick(int id) {
        // Forwards unchanged; all key handling is in onKeyPressed.
        onKeyPressed(id);
    }

    /**
     * Confirm and QR validate and commit the current amount; any other id edits the display text.
     * Unless a branch returns early, the end of the method re-parses amount, updates the confirm
     * buttons and puts the leading space back on the display.
     */
    public final void onKeyPressed(int i) {
        String text = ((TextView) findCachedView(R.id.in_amt_tv_amt)).getText().toString();
        // The display is shown with a leading space; this strips it, and if no space is present
        // the whole text is kept.
        String amountText = StringsKt.substringAfter(text, " ", text);
        if (i == R.id.in_amt_pay_qr || i == R.id.in_amt_btn_confirm) {
            Log.i("ActInputAmountFragment", "input amount:" + this.amount);
            // Limits are parsed with the minor units of the terminal's configured currency, not
            // the selected transCurrency.
            Currencies.CurrencyInfo currency = Currencies.findByNumericCode(Integer.parseInt(SetSingleParam.getCurrency()));
            String maxRefundAmount = SetSingleParam.getMaxRefundAmount();
            // Default ceiling used when no configured maximum applies.
            long limit = 4294967294L;
            // Transaction type 19 uses the maximum refund amount if one is set; every other case
            // uses the general maximum amount if set.
            if (this.transManager.transInfo.getTransType() == 19 && !TextUtils.isEmpty(maxRefundAmount)) {
                limit = AmountFormatter.parse(currency.minorUnits, maxRefundAmount);
            } else {
                String maxAmount = SetSingleParam.getMaxAmount();
                if (!TextUtils.isEmpty(maxAmount)) {
                    limit = AmountFormatter.parse(currency.minorUnits, maxAmount);
                }
            }
            // At progress code 12 the other amount already on the transaction is added before
            // comparing, so both together must stay within the limit.
            if (this.amount > limit || (this.transManager.progressCode == 12 && this.transManager.transInfo.getOtherAmount() + this.amount > limit)) {
                Object[] objArr = new Object[1];
                objArr[0] = AmountFormatter.format(this.transCurrency.minorUnits, limit);
                String string = getString(R.string.amt_cannot_exceed, objArr);
                LoadingDialogHelper.show(this, string, 4, 1500L, false, 8);
                return;
            }
            // The tip check applies at progress code 41, or at progress code 34 for transaction
            // type 9.
            if (this.transManager.progressCode == 41 || (this.transManager.transInfo.getTransType() == 9 && this.transManager.progressCode == 34)) {
                String maxTipPercent = SetSingleParam.getMaxTipPercent();
                if (maxTipPercent != null) {
                    BigDecimal percent = new BigDecimal(maxTipPercent);
                    if (percent.compareTo(BigDecimal.valueOf(0L)) != 0) {
                        // The configured percent is a fraction of the transaction amount with a
                        // floor of 1, e.g. "0.15" on 2000 allows a tip of up to 300, and the
                        // message shows 15.
                        BigDecimal maxTip = percent.multiply(BigDecimal.valueOf(this.transManager.transInfo.getTransAmount()));
                        BigDecimal maxTipAmount = maxTip.compareTo(BigDecimal.valueOf(1L)) < 0 ? BigDecimal.valueOf(1L) : maxTip;
                        if (BigDecimal.valueOf(this.amount).compareTo(maxTipAmount) > 0) {
                            String string = getString(R.string.tip_cannot_exceed_percent, String.valueOf(percent.multiply(BigDecimal.valueOf(100L)).intValue()));
                            LoadingDialogHelper.show(this, string, 4, 1500L, false, 8);
                            return;
                        }
                    }
                }
            }
            // Auth completion may exceed the original amount by at most the configured fraction,
            // e.g. "0.1" on an old amount of 1000 allows up to 1100; it is skipped when there is
            // no old amount.
            if (this.transManager.transInfo.getTransType() == EnumCommand.AuthComplete.getCmdCode()) {
                String maxAuthCompPercent = SetSingleParam.getMaxAuthCompPercent();
                if (maxAuthCompPercent != null) {
                    if (this.transManager.transInfo.getOldAmount() > 0L) {
                        BigDecimal percent = new BigDecimal(maxAuthCompPercent);
                        BigDecimal maxAuthCompAmt = percent.multiply(BigDecimal.valueOf(this.transManager.transInfo.getOldAmount()));
                        if (maxAuthCompAmt.compareTo(BigDecimal.valueOf(1L)) < 0) {
                            maxAuthCompAmt = BigDecimal.valueOf(1L);
                        }
                        BigDecimal inputAmount = BigDecimal.valueOf(this.amount);
                        BigDecimal oldAmount = BigDecimal.valueOf(this.transManager.transInfo.getOldAmount());
                        BigDecimal add = maxAuthCompAmt.add(oldAmount);
                        if (inputAmount.compareTo(add) > 0) {
                            String string = getString(R.string.amt_cannot_exceed_auth_percent, String.valueOf(percent.multiply(BigDecimal.valueOf(100L)).intValue()));
                            LoadingDialogHelper.show(this, string, 4, 1500L, false, 8);
                            return;
                        }
                    }
                }
            }
            // Where the amount is stored depends on the progress code: 11 sets the transaction
            // amount, 12 the other amount, 34 the other amount as transaction amount plus input,
            // 35 the reversal amount, 41 the tip; other codes store nothing.
            int progressCode = this.transManager.progressCode;
            if (progressCode != 11) {
                if (progressCode != 12) {
                    if (progressCode != 34) {
                        if (progressCode != 35) {
                            if (progressCode == 41) {
                                this.transManager.transInfo.setTipAmount(this.amount);
                            }
                        } else {
                            this.transManager.transInfo.setReversalAmount(this.amount);
                        }
                    } else {
                        TransInfo transInfo = this.transManager.transInfo;
                        transInfo.setOtherAmount(transInfo.getTransAmount() + this.amount);
                    }
                } else {
                    this.transManager.transInfo.setOtherAmount(this.amount);
                }
            } else {
                this.transManager.transInfo.setTransAmount(this.amount);
            }
            // For a flagged sale, the redeem flag and the phone fields are written before the
            // empty check, so they are on the transaction even when the check rejects the input.
            if (this.transManager.transInfo.getTokmobSaleFlag() == 1 && this.transManager.progressCode == 11) {
                if (((AppCompatCheckBox) findCachedView(R.id.in_amt_tokmob_cbox)).isChecked()) {
                    this.transManager.transInfo.setTokmobRedeemFlag((byte) 1);
                }
                this.transManager.transInfo.setTokmobPrefix(((Button) findCachedView(R.id.in_amt_tokmob_phone_prefix)).getText().toString());
                this.transManager.transInfo.setTokmobPhone(((Button) findCachedView(R.id.in_amt_tokmob_account)).getText().toString());
                if (TextUtils.isEmpty(((Button) findCachedView(R.id.in_amt_tokmob_account)).getText().toString()) || TextUtils.isEmpty(((Button) findCachedView(R.id.in_amt_tokmob_phone_prefix)).getText().toString())) {
                    String string2 = getString(R.string.pls_enter_gems_account);
                    LoadingDialogHelper.show(this, string2, 4, 1500L, false, 8);
                    return;
                }
            }
            TransInfo transInfo2 = this.transManager.transInfo;
            // The chosen currency's numeric code is saved as a string so later steps use the
            // currency picked here.
            transInfo2.setCurrencyCode(String.valueOf(this.transCurrency.numericCode));
            // QR starts a new QR-pay transaction through the API; confirm moves the current
            // transaction to its next action.
            if (i == R.id.in_amt_pay_qr) {
                EnumCommand command = EnumCommand.TokmobQrPay;
                this.transManager.cupApi.continueWithNewTrans(command);
            } else {
                this.transManager.continueNextAction();
            }
        } else {
            TextView view;
            switch (i) {
                case R.id.in_amt_btn_clear:
                    view = (TextView) findCachedView(R.id.in_amt_tv_amt);
                    if (this.formatAmount) {
                        // Formatted mode clears to zero with the currency's fraction digits
                        // instead of a bare "0".
                        view.setText(AmountFormatter.format(this.transCurrency.minorUnits, 0L));
                        break;
                    }
                    view.setText("0");
                    break;
                case R.id.in_amt_btn_del:
                    if (this.formatAmount) {
                        // drop the last digit and shift the decimal point one place left
                        StringBuilder builder = new StringBuilder();
                        // Deleting shifts every digit one place right, e.g. "12.34" becomes "1" +
                        // "." + "2" + "3" = "1.23".
                        String integerPart = StringsKt.substringBefore(amountText, ".", amountText);
                        String fractionPart = StringsKt.substringAfter(amountText, ".", amountText);
                        // A one-digit integer part is padded so a zero stays in front, e.g. "0.05"
                        // becomes "0.00".
                        if (integerPart.length() < 2) {
                            integerPart = "0".concat(integerPart);
                        }
                        builder.append(StringsKt.dropLast(integerPart, 1));
                        if (this.transCurrency.minorUnits > 0) {
                            builder.append(".");
                            // The last integer digit moves to the front of the fraction and the
                            // last fraction digit is dropped.
                            builder.append(integerPart.substring(integerPart.length() - 1));
                            builder.append(StringsKt.dropLast(fractionPart, 1));
                        }
                        ((TextView) findCachedView(R.id.in_amt_tv_amt)).setText(builder.toString());
                        break;
                    }
                    if (amountText.length() > 1) {
                        view = (TextView) findCachedView(R.id.in_amt_tv_amt);
                        view.setText(amountText.subSequence(0, amountText.length() - 1));
                        break;
                    }
                    if (amountText.length() == 1) {
                        view = (TextView) findCachedView(R.id.in_amt_tv_amt);
                        view.setText("0");
                    }
                    break;
                case R.id.in_amt_btn_dot:
                    // The dot is added only once and only for currencies with minor units;
                    // otherwise the return skips the re-parse at the end.
                    if (!StringsKt.contains(amountText, ".", false) && this.transCurrency.minorUnits > 0) {
                        view = (TextView) findCachedView(R.id.in_amt_tv_amt);
                        view.setText(amountText.concat("."));
                        break;
                    }
                    return;
                default: {
                    // Null for ids not in keyValues.
                    String digits = this.keyValues.get(i);
                    if (this.formatAmount) {
                        // append the digits and shift the decimal point right by their count
                        StringBuilder builder = new StringBuilder(amountText);
                        int dotIndex = builder.indexOf(".");
                        int dotCount;
                        if (dotIndex < 0) {
                            dotCount = 0;
                        } else {
                            dotCount = 1;
                        }
                        // At most 12 digits, not counting the dot; a key that would pass that is
                        // ignored.
                        if (digits.length() + builder.length() - dotCount > 12) {
                            return;
                        }
                        builder.append(digits);
                        if (dotCount > 0) {
                            // Moving the dot right by the number of new digits keeps the fraction
                            // width, e.g. "1.23" + "4" gives "1.234", then "1234", then "12.34".
                            builder.deleteCharAt(dotIndex);
                            builder.insert(digits.length() + dotIndex, '.');
                        }
                        // Leading zeros are dropped but one is kept before the dot, e.g. "0.05" +
                        // "00" gives "005.00" and then "5.00".
                        while (builder.charAt(0) == '0' && builder.length() > 1 && builder.charAt(1) != '.') {
                            builder.deleteCharAt(0);
                        }
                        view = (TextView) findCachedView(R.id.in_amt_tv_amt);
                        view.setText(builder.toString());
                        break;
                    }
                    // The plain-text path refuses digits that would make the fraction longer than
                    // the currency's minor units.
                    int dotIndex = StringsKt.indexOf(amountText, ".", 0, false);
                    if (dotIndex != -1) {
                        int fractionLength = amountText.length() - 1 - dotIndex;
                        if (digits.length() + fractionLength > this.transCurrency.minorUnits) {
                            return;
                        }
                    }
                    if (dotIndex == -1) {
                        // Without a dot, room for the minor units is reserved in the 12-digit
                        // limit, e.g. 2 minor units allow 10 integer digits.
                        int length = amountText.length() + this.transCurrency.minorUnits;
                        if (digits.length() + length > 12) {
                            return;
                        }
                    }
                    if (dotIndex != -1) {
                        // With a dot, the integer part plus the minor units must stay within 12.
                        int length = dotIndex + this.transCurrency.minorUnits;
                        if (digits.length() + length > 12) {
                            return;
                        }
                    }
                    // A lone "0" is replaced by the first digit only, so "00" on "0" still gives
                    // "0".
                    boolean isZero = amountText.equals("0");
                    TextView amountView = (TextView) findCachedView(R.id.in_amt_tv_amt);
                    if (isZero) {
                        amountView.setText(digits.substring(0, 1));
                        break;
                    }
                    amountView.setText(amountText.concat(digits));
                    break;
                }
            }
        }
        // Also runs after a successful confirm or QR tap, so amount is re-read from the display
        // after the hand-off.
        String text2 = ((TextView) findCachedView(R.id.in_amt_tv_amt)).getText().toString();
        String amountText2 = StringsKt.substringAfter(text2, " ", text2);
        this.amount = AmountFormatter.parse(this.transCurrency.minorUnits, amountText2);
        // Except for manual reversals, confirm and QR are enabled only while the amount is above
        // zero.
        if (this.transManager.transInfo.getTransType() != EnumCommand.ReversalManually.getCmdCode()) {
            ((Button) findCachedView(R.id.in_amt_btn_confirm)).setEnabled(this.amount > 0);
            ((QMUIAlphaButton) findCachedView(R.id.in_amt_pay_qr)).setEnabled(this.amount > 0);
        }
        TextView textView = (TextView) findCachedView(R.id.in_amt_tv_amt);
        String text3 = ((TextView) findCachedView(R.id.in_amt_tv_amt)).getText().toString();
        // Puts back the single leading space the display format uses.
        textView.setText(" ".concat(StringsKt.substringAfter(text3, " ", text3)));
    }

    @Override
    public final void onBack() {
        // Input is cancelled before the transaction is ended.
        cancelInput();
        Transaction.endTransaction(this.transManager);
    }

    @Override
    public final boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean z;
        // Only key-down events (action 0) are handled, so holding or releasing a key does not
        // enter it twice.
        if (event == null || event.getAction() != 0) {
            z = false;
        } else {
            z = true;
        }
        if (z) {
            int id;
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                    id = R.id.in_amt_btn0;
                    break;
                case KeyEvent.KEYCODE_1:
                    id = R.id.in_amt_btn1;
                    break;
                case KeyEvent.KEYCODE_2:
                    id = R.id.in_amt_btn2;
                    break;
                case KeyEvent.KEYCODE_3:
                    id = R.id.in_amt_btn3;
                    break;
                case KeyEvent.KEYCODE_4:
                    id = R.id.in_amt_btn4;
                    break;
                case KeyEvent.KEYCODE_5:
                    id = R.id.in_amt_btn5;
                    break;
                case KeyEvent.KEYCODE_6:
                    id = R.id.in_amt_btn6;
                    break;
                case KeyEvent.KEYCODE_7:
                    id = R.id.in_amt_btn7;
                    break;
                case KeyEvent.KEYCODE_8:
                    id = R.id.in_amt_btn8;
                    break;
                case KeyEvent.KEYCODE_9:
                    id = R.id.in_amt_btn9;
                    break;
                case KeyEvent.KEYCODE_PERIOD:
                    id = R.id.in_amt_btn_dot;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    id = R.id.in_amt_btn_confirm;
                    break;
                case KeyEvent.KEYCODE_DEL:
                    id = R.id.in_amt_btn_del;
                    break;
                default:
                    return false;
            }
            onKeyPressed(id);
        }
        // Returns false in every case, including keys it has handled.
        return false;
    }

    @Override
    public final void clearViewCache() {
        // Cleared from onDestroyView so views from a destroyed layout are not reused.
        this.viewCache32.clear();
    }

    @Override
    public final View findCachedView(int i) {
        // Returns null when the fragment has no view yet or the id is not in the layout, and null
        // results are not cached. Most callers here cast and use the result directly, so they must
        // run while the view exists.
        LinkedHashMap linkedHashMap = this.viewCache32;
        View view = (View) linkedHashMap.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            if (view == null) {
                return null;
            }
            linkedHashMap.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.act_input_amount;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After the parent tears down the view, its cached children are dropped.
        clearViewCache();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The soft keyboard is hidden through the phone-prefix button, which is used only as the
        // view the keyboard is tied to.
        ViewUtils.hideSoftInput((Button) findCachedView(R.id.in_amt_tokmob_phone_prefix));
    }
}
