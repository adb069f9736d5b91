/*
 * Prints a payment terminal's receipts and reports by sending text and layout commands through
 * ReceiptPrinter calls such as printLine, printJustifiedPair and setAlign. printReport is the
 * entry point. It sets the receipt currency from the current transaction, initializes the printer,
 * dispatches on a report type code to one print method, and then feeds paper and shuts the printer
 * down. The card reports walk the cursor in app.transQuery, which loads each row into
 * app.currentTrans, while the gems and QR reports walk gemsStore and qrStore. All of them sum
 * counts and minor-unit amounts into currency-keyed maps through addCountAmount and
 * addBrandCountAmount. A close-batch run that ends with paper saves a CloseBatchHistory holding
 * its first and last invoice, and a later call with that history's time reprints the same records.
 */
package app.emv2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.cup_lib.api.SimpleTransInfo;
import com.brarovik.cup_lib.db.TransDetailQuery;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.jni.PrinterCommand;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import app.TerminalApp;
import app.business.TransactionTable;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.card.util.ResultNotice;
import app.payment.db.TransBase;
import app.payment.db.TransDetailInfo;
import app.settlement.CloseBatchHistory;
import app.settlement.CloseBatchHistoryRepo;
import app.settlement.ConfigStore;
import app.util.StringUtils;

public final class PrinterService extends ReceiptPrinter implements Handler.Callback {

    /**
     * Shared instance, created lazily by getInstance; nothing else in this class assigns it.
     */
    public static PrinterService instance;
    /**
     * Alpha code for the local-currency amount, fee, total and exchange lines in
     * printTransReceipt. printReport overwrites it, together with currencyDigits, from the current
     * transaction's field8 whenever that field is non-empty, so the initial value only appears
     * when field8 is empty.
     */
    public String currency = "RMB";
    /**
     * Minor-unit count used with currency when printTransReceipt formats local amounts;
     * printReport takes it from getMinorUnits of the same currency it sets above.
     */
    public int currencyDigits = 2;

    /**
     * Decodes the logo drawable only to log its height and width; nothing is sent to the printer
     * here. printHeader, printMiniStatement and printQrTransaction call it before they print.
     */
    public static void logLogoSize() {
        Bitmap bitmap = BitmapFactory.decodeResource(TerminalApp.instance.getResources(), R.drawable.print_logo_arab_bank_old);
        Log.i("PrinterService", "bitmap,h:" + bitmap.getHeight() + ",w:" + bitmap.getWidth());
    }

    /**
     * Prints the audit report when closeBatch is false, or the settlement report when it is true,
     * with totals by brand and then by currency. With closeBatch and a batchHistoryTime that names
     * a saved CloseBatchHistory, it reprints that settlement: the saved brand, time and batch
     * number replace the current ones, and only records the history matches are counted. Returns
     * 3, or -5 when paper runs out. A fresh settlement that succeeds also saves a new history and
     * marks the visited records batched.
     */
    public final int printAuditSettleReport(String specificBrand, boolean closeBatch, Long batchHistoryTime) {
        // Ids of records to mark batched, including left-out records but not those dropped by the
        // brand filter or by a history mismatch. They are used only when a new history is saved.
        final List<Long> ids = new ArrayList<>();
        String batchHistoryTimeStr = String.valueOf(batchHistoryTime);
        Log.i("PrinterService", "printArabAuditSettleReport, isCloseBatch:" + closeBatch
                + ",batchHistoryTime:" + batchHistoryTimeStr
                + ",brand:" + specificBrand);

        // Stays null for the audit report, for a settlement without a history time, and when the
        // repo holds no history for that time. A non-null value switches the whole method into
        // reprint mode.
        CloseBatchHistory batchHistory = null;
        if (closeBatch && batchHistoryTime != null) {
            batchHistory = CloseBatchHistoryRepo.getInstance().getHistory(batchHistoryTime);
            if (null != batchHistory) {
                // The saved brand overrides the caller's, so a reprint selects records by the
                // brand the original settlement used.
                specificBrand = batchHistory.getSpecificBrand();
            }
        }

        // The header is bold and centred, and the title depends only on closeBatch, so a reprint
        // carries the settlement title.
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader(closeBatch ? "Settlement Report" : "Audit Report", false);

        // Defaults to the current time. The same Date later becomes the timestamp of any new
        // history, so a reprint of that history shows the time of the original run.
        Date ts = new Date(System.currentTimeMillis());

        // Batch number and time come from the history on a reprint, and from TptpBatchInfo and the
        // clock otherwise.
        String batchNum = "" + TptpBatchInfo.getBatchNum();
        if (null != batchHistory) {
            ts = new Date(batchHistory.getTimeStamp());
            batchNum = batchHistory.getBatchNumber();
        }

        printJustifiedPair(
                "BATCH NUM:",
                batchNum);

        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());

        newLine();

        // Reads the shared app state through MessageRouter.app. The cursor and the record object
        // it fills are both part of that state.
        TerminalApp app = MessageRouter.app;
        TransDetailQuery cursor = app.transQuery;
        // Loads the first record into app.currentTrans and reports whether one exists. Each later
        // record is loaded by moveToNextRecord into the same object, so inside the loop
        // app.currentTrans is the record under examination.
        boolean hasNext = cursor.queryToRecord(app.currentTrans, true);

        // Brands to print sections for, in order: three fixed brands when no brand is given, or
        // just the given one. Brands met on counted records are appended once each, after these.
        List<String> brands = new ArrayList<>();
        if (specificBrand == null) {
            brands.add("Visa");
            brands.add("MasterCard");
            brands.add("AMEX");
        } else {
            brands.add(specificBrand);
        }

        // Per-brand, per-currency totals: brand, then alpha currency code, then a pair of record
        // count and sum in minor units. The sum maps below hold the same totals across all brands,
        // keyed by currency only, for the Batch Totals section.
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsSales = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsSalesVoid = new HashMap<>();

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreSales = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreSalesVoid = new HashMap<>();

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsTips = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsTipsVoid = new HashMap<>();

        HashMap<String, Pair<Integer, BigDecimal>> sumSales = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumSalesVoid = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreSales = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreSalesVoid = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumTips = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumTipsVoid = new HashMap<>();

        int transType;
        int subType;
        long amount;
        long tipAmount;

        String cardBrand;
        Currencies.CurrencyInfo currencyInfo;

        String firstInvoice = null;
        // Stays 3 unless the audit listing finds the paper out, which sets -5 and ends the walk
        // early.
        int result = 3;

        int wizarType = app.wizarType;
        // Double width is set from the terminal model code before any listing; only the values 3
        // and 5 turn it on.
        setDoubleWidth(wizarType == 3 || wizarType == 5);
        while (hasNext) {
            // Amount and currency start from the transaction currency in field8 and the stored
            // amount. A non-empty foreign currency code switches both, to the foreign currency and
            // to field9 less any foreign tip, while the tip stays getTipAmount. Integer.parseInt
            // throws on an empty or non-numeric field8, and printReport turns that into -3.
            currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));
            amount = app.currentTrans.getAmount();
            tipAmount = app.currentTrans.getTipAmount();

            if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
                currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
                amount = app.currentTrans.getField9();
                if (app.currentTrans.getForeignTipAmount() > 0) {
                    amount = amount - app.currentTrans.getForeignTipAmount();
                }
            }
            transType = app.currentTrans.getTransType();

            // The brand comes from CupApi.getCardOrg, which takes no argument here. An empty
            // result is grouped under the name Unknown Card.
            cardBrand = CupApi.getInstance().getCardOrg();
            cardBrand = TextUtils.isEmpty(cardBrand) ? "Unknown Card" : cardBrand;
            // With a specific brand, records of other brands are skipped before their id is
            // collected, so a brand-specific settlement does not mark them batched.
            if (!TextUtils.isEmpty(specificBrand) && !specificBrand.equals(cardBrand)) {
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            final TransBase trans = app.currentTrans;

            // On a reprint, membership is decided only by batchHistory.matches on brand and
            // invoice, and void status is not consulted. Otherwise, records with void status 1 and
            // reversals are left out.
            if (null != batchHistory) {
                if (!batchHistory.matches(cardBrand, trans.getField10())) {
                    hasNext = cursor.moveToNextRecord(app.currentTrans);
                    continue;
                }
            } else if (leftOutOfReports(trans)) {
                // left out, but of the batch that closes
                ids.add(app.currentTrans.getRecordId());
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            // Every record that passes the brand and history filters is queued for batching,
            // failed ones included.
            ids.add(app.currentTrans.getRecordId());

            // A failed record (error code above 0) is not totalled or listed, but it can still
            // supply the first invoice of the range a new history saves.
            if (app.currentTrans.getErrorCode() > 0) {
                Log.i("PrinterService", "skip failed trans:" + app.currentTrans.getTransTime());
                if (closeBatch && firstInvoice == null) {
                    firstInvoice = app.currentTrans.getField10();
                }
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            if (closeBatch && firstInvoice == null) {
                firstInvoice = app.currentTrans.getField10();
            }

            Log.i("PrinterService", "card:" + cardBrand);

            // Types 1, 3, 8 and 30 add their amount less tip to a sales bucket and the tip to the
            // tip bucket; type 3 goes to the pre-sales bucket, which prints on the COMPLETION
            // line. Example: amount 10000 with tip 1500 adds 8500 to sales and 1500 to tips, each
            // with count 1. With tip 0 the tip bucket is untouched, because addCountAmount ignores
            // amounts that are not positive.
            if (transType == 1 || transType == 3 || transType == 8 || transType == 30) {
                if (transType == 3) {
                    addBrandCountAmount(totalsPreSales, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                    addCountAmount(sumPreSales, currencyInfo.getAlphaCode(), amount - tipAmount);
                } else {
                    addBrandCountAmount(totalsSales, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                    addCountAmount(sumSales, currencyInfo.getAlphaCode(), amount - tipAmount);
                }
                addBrandCountAmount(totalsTips, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                addCountAmount(sumTips, currencyInfo.getAlphaCode(), tipAmount);
                if (!brands.contains(cardBrand)) {
                    brands.add(cardBrand);
                    Log.i("PrinterService", "2 add cardBrand:" + cardBrand);
                }
            } else if (transType == 9) {
                addBrandCountAmount(totalsTips, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                addCountAmount(sumTips, currencyInfo.getAlphaCode(), tipAmount);
                if (!brands.contains(cardBrand)) {
                    brands.add(cardBrand);
                    Log.i("PrinterService", "2 add cardBrand:" + cardBrand);
                }
            } else if (transType == 2) {
                if (SetSingleParam.getTransSupported(167)) {
                    hasNext = cursor.moveToNextRecord(app.currentTrans);
                    continue;
                }
            } else if (transType == 19 || transType == 102) {
                subType = app.currentTrans.getSubType();
                if (subType == 2) {
                    if (SetSingleParam.getTransSupported(167)) {
                        hasNext = cursor.moveToNextRecord(app.currentTrans);
                        continue;
                    }
                } else {
                    if (subType != 9) {
                        if (subType == 3) {
                            addBrandCountAmount(totalsPreSalesVoid, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                            addCountAmount(sumPreSalesVoid, currencyInfo.getAlphaCode(), amount - tipAmount);
                        } else {
                            addBrandCountAmount(totalsSalesVoid, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                            addCountAmount(sumSalesVoid, currencyInfo.getAlphaCode(), amount - tipAmount);
                        }
                    }
                    addBrandCountAmount(totalsTipsVoid, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                    addCountAmount(sumTipsVoid, currencyInfo.getAlphaCode(), tipAmount);
                    if (!brands.contains(cardBrand)) {
                        brands.add(cardBrand);
                        Log.i("PrinterService", "1 add cardBrand:" + cardBrand);
                    }
                }
            }

            // the audit report also lists every transaction
            if (!closeBatch) {
                // Date and time fall back to empty strings when the stored fields fail to parse,
                // so one bad record does not stop the listing. A failed time parse also leaves the
                // date empty, since both are formatted only after both parse.
                String dateStr = "";
                String timeStr;
                try {
                    Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(app.currentTrans.getTransYear() + app.currentTrans.getTransDate());
                    Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(app.currentTrans.getTransTime());
                    dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateField).toUpperCase();
                    timeStr = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField);
                } catch (Exception e) {
                    e.printStackTrace();
                    timeStr = "";
                }
                String pan = FormatUtils.maskSensitive(app.currentTrans.getPan());
                Pair<String, String> amountTip = formatAmountTip();
                String amountStr = amountTip.first;
                String tipStr = amountTip.second;
                // Each listed block prints date with time, transaction name with trans id, masked
                // PAN with brand, an optional tip line, an optional auth code, then the invoice
                // with the amount from formatAmountTip.
                printJustifiedPair(dateStr, timeStr);
                printJustifiedPair(CupApi.getInstance().getNameByTransType(app.currentTrans.getTransType()), app.currentTrans.getTransId());
                printJustifiedPair(pan, cardBrand);
                if (!TextUtils.isEmpty(tipStr)) {
                    printJustifiedPair("TIP:", tipStr);
                }
                String authCode = app.currentTrans.getAuthCode();
                if (!TextUtils.isEmpty(authCode)) {
                    // substring(0, 6) needs an auth code of at least six characters. A shorter
                    // non-empty code throws StringIndexOutOfBoundsException, which printReport
                    // catches and reports as -3.
                    printJustifiedPair("AUTH CODE:", authCode.substring(0, 6));
                }
                printJustifiedPair(app.currentTrans.getField10(), amountStr);
                printDivider();
                // Paper is checked after each listed block. On 0 the loop stops at once, the
                // cursor is still closed below, and the totals that follow cover only the records
                // read so far.
                if (PrinterInterface.query() == 0) {
                    result = -5;
                    break;
                }
                try {
                    // A 100 ms pause between listed blocks, taken on the calling thread; an
                    // interrupt only ends the pause early.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            hasNext = cursor.moveToNextRecord(app.currentTrans);
        }
        // Reached on both exits from the loop, the normal end and the paper break.
        cursor.closeCursor();

        // The last invoice is read from app.currentTrans after the walk, so it belongs to whatever
        // record the cursor last loaded there. Together with firstInvoice it bounds the range a
        // new history saves.
        String lastInvoice = closeBatch ? app.currentTrans.getField10() : null;

        newLine();
        restoreFont();
        setBold(1);
        setAlign(1);
        toggleSize(true);
        printLine("Totals By Issuer");
        setAlign(0);
        setBold(0);
        toggleSize(false);

        // One section per brand in list order, preceded from the second section on by three feeds,
        // a divider and three more feeds. Brands without records still print, because every
        // section has the terminal currency.
        for (int i = 0; i < brands.size(); ++i) {
            String brand = brands.get(i);
            if (i != 0) {
                feedLines(3);
                printDivider();
                feedLines(3);
            }

            // Currencies go into a TreeSet, so blocks print in alphabetical order of alpha code.
            // The terminal currency from setApiTransInfo string param 16 is added unconditionally,
            // which makes a brand with no records print one all-zero block. parseInt throws if
            // that param is not numeric.
            TreeSet<String> currencies = new TreeSet<>();
            Currencies.CurrencyInfo iCurr = Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16)));
            currencies.add(iCurr.getAlphaCode());
            if (totalsSales.get(brand) != null) {
                currencies.addAll(totalsSales.get(brand).keySet());
            }
            if (totalsSalesVoid.get(brand) != null) {
                currencies.addAll(totalsSalesVoid.get(brand).keySet());
            }
            if (totalsPreSales.get(brand) != null) {
                currencies.addAll(totalsPreSales.get(brand).keySet());
            }
            if (totalsPreSalesVoid.get(brand) != null) {
                currencies.addAll(totalsPreSalesVoid.get(brand).keySet());
            }
            if (totalsTips.get(brand) != null) {
                currencies.addAll(totalsTips.get(brand).keySet());
            }
            if (totalsTipsVoid.get(brand) != null) {
                currencies.addAll(totalsTipsVoid.get(brand).keySet());
            }

            boolean startLine = false;
            // startLine is false only for the first currency block of each brand.
            for (String currency : currencies) {
                currencyInfo = Currencies.findByAlphaCode(currency);
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
                // Sums are kept in minor units and divided by 10 to the power of the currency's
                // minor units, rounding half up to that many places. Example: 175050 with 2 minor
                // units gives 1750.50; with 3 it gives 175.050.
                BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

                // Pairs one to six hold sales, sales voids, tips, tip voids, pre-sales
                // (COMPLETION) and pre-sale voids (VOID COMP). A missing pair leaves its count and
                // sum at zero.
                Pair<Integer, BigDecimal> one = totalsSales.get(brand) != null ? totalsSales.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> two = totalsSalesVoid.get(brand) != null ? totalsSalesVoid.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> three = totalsTips.get(brand) != null ? totalsTips.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> four = totalsTipsVoid.get(brand) != null ? totalsTipsVoid.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> five = totalsPreSales.get(brand) != null ? totalsPreSales.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> six = totalsPreSalesVoid.get(brand) != null ? totalsPreSalesVoid.get(brand).get(currency) : null;

                int sales_count = 0, sales_void_count = 0, tip_count = 0, tip_void_count = 0, preAuth_count = 0, auth_com_count = 0;
                BigDecimal sales_sum = BigDecimal.valueOf(0), sales_void_sum = BigDecimal.valueOf(0), tip_sum = BigDecimal.valueOf(0), tip_void_sum = BigDecimal.valueOf(0), auth_comm_sum = BigDecimal.valueOf(0), preAuth_sum = BigDecimal.valueOf(0);

                if (null != one) {
                    sales_count = one.first;
                    sales_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != two) {
                    sales_void_count = two.first;
                    sales_void_sum = two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != three) {
                    tip_count = three.first;
                    tip_sum = three.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != four) {
                    tip_void_count = four.first;
                    tip_void_sum = four.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != five) {
                    preAuth_count = five.first;
                    preAuth_sum = five.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != six) {
                    auth_com_count = six.first;
                    auth_comm_sum = six.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }

                // A blank line separates currency blocks of one brand, with none before the first.
                if (startLine) {
                    newLine();
                }

                toggleSize(true);
                printLine(brand);
                toggleSize(false);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "SALES      %4s", sales_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, sales_sum));

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID SALES %4s", sales_void_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, sales_void_sum));

                // Tip and tip-void lines print only when setApiTransInfo int param 43 is 1 or
                // param 9 is enabled, but tips count toward NET TOTAL either way.
                if (app.setApiTransInfo.getIntParam(43) == 1
                        || app.setApiTransInfo.isEnabledParam(9)) {
                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "TIP        %4s", tip_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, tip_sum));

                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "VOID TIP   %4s", tip_void_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, tip_void_sum));
                }

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "COMPLETION %4s", preAuth_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID COMP  %4s", auth_com_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, auth_comm_sum));

                printDivider();
                // NET TOTAL is sales plus tips plus completions, minus sales voids, tip voids and
                // completion voids. Example: sales 85.00, tips 15.00 and void sales 20.00 give
                // 80.00.
                String totalStr = currencyInfo.getAlphaCode() + " " + numberFormat.format(sales_sum.add(tip_sum).add(preAuth_sum).subtract(sales_void_sum).subtract(tip_void_sum).subtract(auth_comm_sum));
                printJustifiedPair("NET TOTAL", totalStr);

                startLine = true;
            }
        }

        // Batch Totals repeat the brand block layout over the cross-brand sum maps, again with the
        // terminal currency added and currencies in alphabetical order.
        TreeSet<String> currencies = new TreeSet<>(sumSales.keySet());
        Currencies.CurrencyInfo iCurr = Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16)));
        currencies.add(iCurr.getAlphaCode());
        currencies.addAll(sumSalesVoid.keySet());
        currencies.addAll(sumPreSales.keySet());
        currencies.addAll(sumPreSalesVoid.keySet());
        currencies.addAll(sumTips.keySet());
        currencies.addAll(sumTipsVoid.keySet());

        boolean startLine = false;
        for (String currency : currencies) {
            currencyInfo = Currencies.findByAlphaCode(currency);
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
            numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
            BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

            Pair<Integer, BigDecimal> one = sumSales.get(currency);
            Pair<Integer, BigDecimal> two = sumSalesVoid.get(currency);
            Pair<Integer, BigDecimal> three = sumTips.get(currency);
            Pair<Integer, BigDecimal> four = sumTipsVoid.get(currency);
            Pair<Integer, BigDecimal> five = sumPreSales.get(currency);
            Pair<Integer, BigDecimal> six = sumPreSalesVoid.get(currency);

            int sales_count = 0, sales_void_count = 0, tip_count = 0, tip_void_count = 0, preAuth_count = 0, auth_com_count = 0;
            BigDecimal sales_sum = BigDecimal.valueOf(0), sales_void_sum = BigDecimal.valueOf(0), tip_sum = BigDecimal.valueOf(0), tip_void_sum = BigDecimal.valueOf(0), auth_comm_sum = BigDecimal.valueOf(0), preAuth_sum = BigDecimal.valueOf(0);

            if (one != null) {
                sales_count = one.first;
                sales_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }
            if (two != null) {
                sales_void_count = two.first;
                sales_void_sum = two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }
            if (three != null) {
                tip_count = three.first;
                tip_sum = three.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }
            if (four != null) {
                tip_void_count = four.first;
                tip_void_sum = four.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }
            if (five != null) {
                preAuth_count = five.first;
                preAuth_sum = five.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }
            if (six != null) {
                auth_com_count = six.first;
                auth_comm_sum = six.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            }

            // Three lines are fed before the first Batch Totals block, and one blank line before
            // each later one.
            if (!startLine) {
                feedLines(3);
            } else {
                newLine();
            }

            toggleSize(true);
            setAlign(1);
            printLine("Batch Totals");
            setAlign(0);
            toggleSize(false);
            printJustifiedPair(
                    String.format(Locale.ENGLISH, "SALES      %4s", sales_count),
                    StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, sales_sum));

            printJustifiedPair(
                    String.format(Locale.ENGLISH, "VOID SALES %4s", sales_void_count),
                    StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, sales_void_sum));

            if (app.setApiTransInfo.getIntParam(43) == 1
                    || app.setApiTransInfo.isEnabledParam(9)) {
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "TIP        %4s", tip_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, tip_sum));

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID TIP   %4s", tip_void_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, tip_void_sum));
            }

            printJustifiedPair(
                    String.format(Locale.ENGLISH, "COMPLETION %4s", preAuth_count),
                    StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
            printJustifiedPair(
                    String.format(Locale.ENGLISH, "VOID COMP  %4s", auth_com_count),
                    StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, auth_comm_sum));

            printDivider();
            String totalStr = currencyInfo.getAlphaCode() + " " + numberFormat.format(sales_sum.add(tip_sum).add(preAuth_sum).subtract(sales_void_sum).subtract(tip_void_sum).subtract(auth_comm_sum));
            printJustifiedPair("NET TOTAL", totalStr);
            feedLines(2);
            startLine = true;
        }

        // Only a settlement reaches this centred bold area, and only a reprint prints DUPLICATED
        // in it.
        if (closeBatch) {
            setAlign(1);
            setBold(1);
            BitmapFactory.decodeResource(TerminalApp.instance.getResources(), R.drawable.print_settle_approved);
            newLine();
            if (batchHistory != null) {
                printLine("DUPLICATED");
                newLine();
            }
        }

        setAlign(0);
        setBold(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);

        feedLines(2);

        // The final paper check decides the result: an empty printer gives -5 even after a
        // complete listing; otherwise the loop's result is kept.
        int ok = PrinterInterface.query() != 0 ? result : -5;

        // A new history is saved only for a fresh settlement (closeBatch without a reprint), when
        // not buffering, with paper present, and with both ends of the invoice range known.
        // firstInvoice stays null when no record passed the filters, so an empty batch saves
        // nothing and marks nothing. The saved history lets a later reprint select these records
        // by brand and invoice, and markBatched receives the collected ids.
        if (!buffering && closeBatch && batchHistory == null && ok >= 0 && firstInvoice != null && lastInvoice != null) {
            batchHistory = new CloseBatchHistory(specificBrand, "" + TptpBatchInfo.getBatchNum(),
                    firstInvoice, lastInvoice);
            batchHistory.setTimeStamp(ts.getTime());
            CloseBatchHistoryRepo.getInstance().addHistory(batchHistory);
            app.transQuery.markBatched(ids);
        }

        return ok;
    }

    /**
     * Lists type 2 records that are not reversed and have no type 3 record sharing their trans id,
     * and totals them per brand and currency. An overall TOTAL is added when no brand is given.
     * Returns 3, or -5 when paper is out during or after the listing.
     */
    public final int printPreAuthTotal(String specificBrand) {
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader(!TextUtils.isEmpty(specificBrand)
                ? specificBrand.toUpperCase(Locale.ENGLISH) + " Pre-Auth TOTAL"
                : "Pre-Auth TOTAL", "AMEX".equals(specificBrand));
        setBold(0);
        setAlign(0);

        Date ts = new Date(System.currentTimeMillis());
        TptpBatchInfo.getBatchNum();
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());
        newLine();

        TerminalApp app = MessageRouter.app;
        TransDetailQuery cursor = app.transQuery;
        boolean hasNext = cursor.queryToRecord(app.currentTrans, true);

        // Three fixed brands are seeded when no brand is given; brands met on counted records are
        // appended after them.
        List<String> brands = new ArrayList<>();
        if (!TextUtils.isEmpty(specificBrand)) {
            brands.add(specificBrand);
        } else {
            brands.add("Visa");
            brands.add("MasterCard");
            brands.add("AMEX");
        }

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreAuth = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreAuthOther = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreAuth = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreAuthOther = new HashMap<>();

        int result;
        while (true) {
            if (!hasNext) {
                result = 3;
                break;
            }
            // skipReason is logged at the bottom of the loop only for failed records and for
            // records that are neither type 2 nor subType 2. The type 2 / subType 2 branch
            // advances the cursor and continues on its own.
            String skipReason;
            if (app.currentTrans.getErrorCode() > 0) {
                skipReason = "skip failed trans:" + app.currentTrans.getTransTime();
            } else if (app.currentTrans.getTransType() == 2 || app.currentTrans.getSubType() == 2) {
                // A type 2 record is dropped when its reverse flag is 1, or when queryByTransId
                // finds a type 3 record with the same trans id; the lookup costs one query per
                // type 2 record. SubType 2 records of other types pass this check but are never
                // counted, because counting below requires type 2.
                if (app.currentTrans.getTransType() == 2 && (app.currentTrans.getReverseFlag() == 1
                        || app.transQuery.queryByTransId(app.currentTrans.getTransId(), new TransBase(), new int[]{3}))) {
                    Log.i("PrinterService", "skip reversed/completed pre-auth");
                    hasNext = cursor.moveToNextRecord(app.currentTrans);
                    continue;
                }

                // Currency and amount follow the field8 and foreign-currency rule of the other
                // reports. Only a foreign tip is taken off the amount.
                Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));
                long amount = app.currentTrans.getAmount();
                if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
                    currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
                    amount = app.currentTrans.getField9();
                    if (app.currentTrans.getForeignTipAmount() > 0) {
                        amount = amount - app.currentTrans.getForeignTipAmount();
                    }
                }
                int transType = app.currentTrans.getTransType();
                String cardBrand = CupApi.getInstance().getCardOrg();
                if (TextUtils.isEmpty(cardBrand)) {
                    cardBrand = "Unknown Card";
                }
                Log.i("PrinterService", "card:" + cardBrand + ", currency:" + currencyInfo.getAlphaCode());
                // Counted and listed only when the brand matches (or no brand is given) and the
                // record is type 2. The repeated lookup fills a fresh TransBase, and the record
                // counts when nothing is found or the record found has error code 1.
                if ((TextUtils.isEmpty(specificBrand) || cardBrand.equals(specificBrand)) && transType == 2) {
                    TransBase completion = new TransBase();
                    if (!app.transQuery.queryByTransId(app.currentTrans.getTransId(), completion, new int[]{3})
                            || completion.getErrorCode() == 1) {
                        addBrandCountAmount(totalsPreAuth, cardBrand, currencyInfo.getAlphaCode(), amount);
                        addCountAmount(sumPreAuth, currencyInfo.getAlphaCode(), amount);
                        if (!brands.contains(cardBrand)) {
                            brands.add(cardBrand);
                            Log.i("PrinterService", "2 add cardBrand:" + cardBrand);
                        }
                        String dateStr = "";
                        String timeStr;
                        try {
                            Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(app.currentTrans.getTransYear() + app.currentTrans.getTransDate());
                            Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(app.currentTrans.getTransTime());
                            dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(dateField).toUpperCase();
                            timeStr = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField);
                        } catch (Exception e) {
                            e.printStackTrace();
                            timeStr = "";
                        }
                        String pan = FormatUtils.maskSensitive(app.currentTrans.getPan());
                        Pair<String, String> amountTip = formatAmountTip();
                        String amountStr = amountTip.first;
                        String tipStr = amountTip.second;
                        printJustifiedPair(dateStr, timeStr);
                        printJustifiedPair(CupApi.getInstance().getNameByTransType(app.currentTrans.getTransType()), app.currentTrans.getTransId());
                        printJustifiedPair(pan, cardBrand);
                        if (!TextUtils.isEmpty(tipStr)) {
                            printJustifiedPair("TIP:", tipStr);
                        }
                        String authCode = app.currentTrans.getAuthCode();
                        if (!TextUtils.isEmpty(authCode)) {
                            printJustifiedPair("AUTH CODE:", authCode.substring(0, 6));
                        }
                        printJustifiedPair(app.currentTrans.getField10(), amountStr);
                        printDivider();
                        // On empty paper the loop ends with -5, and the totals below still print
                        // for what was counted so far.
                        if (PrinterInterface.query() == 0) {
                            result = -5;
                            break;
                        }
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        hasNext = cursor.moveToNextRecord(app.currentTrans);
                        continue;
                    }
                }
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            } else {
                skipReason = "skip other trans";
            }
            Log.i("PrinterService", skipReason);
            hasNext = cursor.moveToNextRecord(app.currentTrans);
        }
        cursor.closeCursor();

        // One section per brand. With a brand given, the loop stops after its single section.
        for (int i = 0; i < brands.size(); ++i) {
            String brand = brands.get(i);
            if (i != 0) {
                feedLines(3);
                printDivider();
                feedLines(3);
            }
            HashMap<String, Pair<Integer, BigDecimal>> brandPreAuth = totalsPreAuth.get(brand);
            HashMap<String, Pair<Integer, BigDecimal>> brandPreAuthOther = totalsPreAuthOther.get(brand);

            TreeSet<String> currencies = new TreeSet<>();
            // The terminal currency is added to every section, so each printed brand shows at
            // least one PRE AUTH line, at zero if nothing was counted.
            currencies.add(Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16))).getAlphaCode());
            if (brandPreAuth != null) {
                currencies.addAll(brandPreAuth.keySet());
            }
            if (brandPreAuthOther != null) {
                currencies.addAll(brandPreAuthOther.keySet());
            }

            boolean startLine = false;
            for (String currency : currencies) {
                Currencies.CurrencyInfo currencyInfo = Currencies.findByAlphaCode(currency);
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
                BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

                Pair<Integer, BigDecimal> one = brandPreAuth != null ? brandPreAuth.get(currency) : null;
                Pair<Integer, BigDecimal> two = brandPreAuthOther != null ? brandPreAuthOther.get(currency) : null;

                BigDecimal preAuth_sum = BigDecimal.valueOf(0);
                BigDecimal.valueOf(0);
                int preAuth_count = 0;
                if (one != null) {
                    preAuth_count = one.first;
                    preAuth_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (two != null) {
                    two.first.intValue();
                    two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }

                // A divider separates currency blocks within one brand.
                if (startLine) {
                    printDivider();
                }
                toggleSize(true);
                printLine(brand);
                toggleSize(false);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "PRE AUTH   %4s", preAuth_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
                startLine = true;
            }
            if (!TextUtils.isEmpty(specificBrand)) {
                break;
            }
        }

        // The overall TOTAL prints only when no brand was given. Its first block is preceded by a
        // line of '=' between feeds, and later blocks by a divider.
        if (TextUtils.isEmpty(specificBrand)) {
            TreeSet<String> currencies = new TreeSet<>(sumPreAuth.keySet());
            currencies.add(Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16))).getAlphaCode());
            currencies.addAll(sumPreAuthOther.keySet());

            boolean startLine = false;
            for (String currency : currencies) {
                Currencies.CurrencyInfo currencyInfo = Currencies.findByAlphaCode(currency);
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
                BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

                Pair<Integer, BigDecimal> one = sumPreAuth.get(currency);
                Pair<Integer, BigDecimal> two = sumPreAuthOther.get(currency);

                BigDecimal preAuth_sum = BigDecimal.valueOf(0);
                BigDecimal.valueOf(0);
                int preAuth_count = 0;
                if (one != null) {
                    preAuth_count = one.first;
                    preAuth_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (two != null) {
                    two.first.intValue();
                    two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }

                if (!startLine) {
                    feedLines(3);
                    printRepeatedChar('=');
                    feedLines(2);
                } else {
                    printDivider();
                }
                toggleSize(true);
                printLine("TOTAL");
                toggleSize(false);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "PRE AUTH   %4s", preAuth_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
                startLine = true;
            }
        }

        newLine();
        setAlign(0);
        setBold(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);

        feedLines(2);
        // A final paper check overrides a completed walk with -5.
        return PrinterInterface.query() == 0 ? -5 : result;
    }

    /**
     * Prints the receipt of app.currentTrans: header, brand, masked PAN, transaction data,
     * amounts, total, verification line and copy label. A failed record (error code above 0)
     * prints its RRN and failure reason and leaves out the auth code, tip, fees and total. Local
     * amounts use the currency and currencyDigits fields, which printReport sets before
     * dispatching. Returns 3, or -5 when paper is out at the end.
     */
    public final int printTransReceipt() {
        TerminalApp app = MessageRouter.app;
        int type = app.currentTrans.getTransType();
        int subType = app.currentTrans.getSubType();
        final boolean isFailed = app.currentTrans.getErrorCode() > 0;
        // When the line width equals the normal width, pairs of fields share one line (sequence
        // with trans id, RRN with auth code); otherwise each field gets its own line.
        final boolean is4w1r = lineWidth == normalWidth;

        restoreFont();

        String cardBrand = CupApi.getInstance().getCardOrg();

        printHeader(null, false);

        if (cardBrand.equals("AMEX")) {
            printJustifiedPair("AMEX MID:", app.currentTrans.getMerchantId());
        }

        printLine(cardBrand);

        toggleSize(true);
        String pan = app.currentTrans.getPan();
        // keep the first six and the last four digits, mask the rest
        StringBuffer maskedPan = new StringBuffer();
        // visible counts down the digits still to show. It starts at 6, or at 0 when the PAN has
        // six digits or fewer, and is reset to 4 at the fourth-last digit. Example:
        // 1234567890123456 prints as 123456******3456. An 11-digit PAN hides only its seventh
        // digit, PANs of 7 to 10 digits print in full because the tail starts within the head, and
        // a 6-digit PAN prints as two stars and its last four.
        int length = pan.length();
        int visible = 6 < length ? 6 : 0;
        int tailStart = length - 4;
        for (int idx = 0; idx < length; idx++) {
            if (idx == tailStart) {
                visible = 4;
            }
            maskedPan.append(visible > 0 ? pan.charAt(idx) : '*');
            visible--;
        }
        String masked = maskedPan.toString();

        String cardTypeStr;
        // The card type code maps to a one-letter suffix printed after the PAN as -(X). Codes -104
        // and 7 both give C, and any other code prints the PAN alone.
        final byte ct = app.currentTrans.getCardTypeCode();
        if (ct == -112) {
            cardTypeStr = "S";
        } else if (ct == -104) {
            cardTypeStr = "C";
        } else if (ct == 1) {
            cardTypeStr = "M";
        } else if (ct == 5) {
            cardTypeStr = "I";
        } else if (ct == 7) {
            cardTypeStr = "C";
        } else {
            cardTypeStr = "";
        }
        printLine(!TextUtils.isEmpty(cardTypeStr) ? masked + "-(" + cardTypeStr + ")" : masked);
        toggleSize(false);

        // The label falls back from the card label, to the alternate label, to the brand followed
        // by CREDIT or DEBIT for account types C and D. trim removes the trailing space left when
        // the account type is neither.
        String cardTypeName = app.currentTrans.getAccountType().equals("C") ? "CREDIT" : app.currentTrans.getAccountType().equals("D") ? "DEBIT" : "";
        String label = !TextUtils.isEmpty(app.currentTrans.getCardLabel())
                ? app.currentTrans.getCardLabel()
                : !TextUtils.isEmpty(app.currentTrans.getCardAltLabel())
                ? app.currentTrans.getCardAltLabel()
                : cardBrand + " " + cardTypeName;
        printJustifiedPair(!TextUtils.isEmpty(app.currentTrans.getAid()) ? "AID: " + app.currentTrans.getAid() : "",
                label.trim());

        TextUtils.isEmpty(app.currentTrans.getExtraField());

        toggleSize(true);
        printLine(app.currentTrans.getTransTypeInfo().getName());
        toggleSize(false);

        if (is4w1r) {
            // The sequence is the batch, shift and trace numbers, each zero-padded to three
            // digits: batch 5, shift 1 and trace 42 print as 005001042. A number above 999 just
            // widens its part.
            printJustifiedPair("SEQUENCE: " + String.format(Locale.ENGLISH, "%03d%03d%03d", app.currentTrans.getBatchNumber(),
                    app.currentTrans.getShiftNumber(),
                    app.currentTrans.getTraceNumber()), "TRAN ID: " + app.currentTrans.getTransId());
        } else {
            printJustifiedPair("SEQUENCE:", String.format(Locale.ENGLISH, "%03d%03d%03d", app.currentTrans.getBatchNumber(),
                    app.currentTrans.getShiftNumber(),
                    app.currentTrans.getTraceNumber()));

            printJustifiedPair("TRAN ID:", app.currentTrans.getTransId());
        }

        // A date or time that fails to parse drops the whole date and time line instead of failing
        // the receipt.
        try {
            Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(app.currentTrans.getTransYear() + app.currentTrans.getTransDate());
            Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(app.currentTrans.getTransTime());
            printJustifiedPair(
                    "DATE: " + new SimpleDateFormat("MMM,dd,yyyy", Locale.ENGLISH).format(dateField),
                    "TIME: " + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String authCode = app.currentTrans.getAuthCode();
        // Failed records print only the RRN on this line, without the auth code.
        if (isFailed) {
            printLine("RRN: " + app.currentTrans.getRrn());
        } else {
            if (is4w1r) {
                printJustifiedPair("RRN: " + app.currentTrans.getRrn(),
                        "AUTH CODE: " + (TextUtils.isEmpty(authCode) ? "" : authCode.substring(0, 6)));
            } else {
                printJustifiedPair("RRN:", app.currentTrans.getRrn());
                printJustifiedPair("AUTH CODE:", TextUtils.isEmpty(authCode) ? "" : authCode.substring(0, 6));
            }
        }
        printJustifiedPair("INVOICE:", app.currentTrans.getField10());

        // Type 3 records also print the pre-auth trans id they carry.
        if (app.currentTrans.getTransType() == 3) {
            printJustifiedPair("PRE-AUTH TRAN ID:", app.currentTrans.getPreAuthTranId());
        }

        if (!TextUtils.isEmpty(app.currentTrans.getExtraLabel()) && !TextUtils.isEmpty(app.currentTrans.getExtraValue())) {
            printJustifiedPair(app.currentTrans.getExtraLabel(), app.currentTrans.getExtraValue());
        }

        newLine();

        // An AMOUNT line appears only for type 9 (full amount) and for type 1 with a tip (amount
        // less tip), both in the local currency fields. Other types go straight to TOTAL.
        if (app.currentTrans.getTransType() == 9) {
            printJustifiedPair("AMOUNT", currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, app.currentTrans.getAmount(), true));
        } else if (app.currentTrans.getTransType() == 1 && app.currentTrans.getTipAmount() > 0) {
            printJustifiedPair("AMOUNT", currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, app.currentTrans.getAmount() - app.currentTrans.getTipAmount(), true));
        }

        // Foreign-currency records show the tip in the foreign code and its minor units. Types 102
        // and 19 prefix a minus.
        if (!isFailed && app.currentTrans.getTipAmount() > 0) {
            String amt;
            if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
                final Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
                amt = currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), app.currentTrans.getTipAmount(), true);
            } else {
                amt = currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, app.currentTrans.getTipAmount(), true);
            }

            printJustifiedPair("TIP AMOUNT", app.currentTrans.getTransType() == 102 || app.currentTrans.getTransType() == 19 ? "-" + amt : amt);
        }

        // Fees print only when non-zero, not for type 102 and not on failed receipts, and a
        // negative value switches the label to BONUS. The issuer fee uses its own currency code,
        // while the acquirer fee uses the local fields.
        if (app.currentTrans.getAcquireFee() != 0 && app.currentTrans.getTransType() != 102 && !isFailed) {
            String name = app.currentTrans.getAcquireFee() < 0 ? "ACQUIRE BONUS" : "ACQUIRE FEE";
            printJustifiedPair(name, currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, app.currentTrans.getAcquireFee(), true));
        }

        if (app.currentTrans.getIssuerFee() != 0 && app.currentTrans.getTransType() != 102 && !isFailed) {
            final Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getIssuerCurrencyCode()));

            String name = app.currentTrans.getIssuerFee() < 0 ? "ISSUER BONUS" : "ISSUER FEE";
            printJustifiedPair(name, currencyInfo.getAlphaCode() + " "
                    + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), app.currentTrans.getIssuerFee(), true));
        }
        toggleSize(true);
        {
            String total;
            // voids and refunds print the total of the original transaction type
            if (type != 102 && type != 19) {
                subType = type;
            }
            // After the substitution above, subType is the record's own type unless the record is
            // type 102 or 19. Effective types 9, 10, 11 and 20 print the original amount, or the
            // tip amount for type 102, in the local currency. Others print the amount, in the
            // foreign currency (field9 less foreign tip) when one is set. Example: a type 1 sale
            // of 10000 totals 10000, and a type 102 record with subType 9 totals its tip.
            if (subType != 9
                    && subType != 11
                    && subType != 10
                    && subType != 20) {
                if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
                    long amt = app.currentTrans.getField9();
                    amt = app.currentTrans.getForeignTipAmount() > 0 ? amt - app.currentTrans.getForeignTipAmount() : amt;
                    Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
                    total = currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), amt, true);
                } else {
                    long amt = app.currentTrans.getAmount();
                    total = currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, amt, true);
                }
            } else {
                long amt = app.currentTrans.getOriginalAmount();
                amt = type == 102 ? app.currentTrans.getTipAmount() : amt;
                total = currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, amt, true);
            }
            if (app.currentTrans.getTransType() == 102 || app.currentTrans.getTransType() == 19) {
                total = "-" + total;
            }

            if (!isFailed) {
                printJustifiedPair("TOTAL", total);
            }
        }
        toggleSize(false);
        newLine();

        // Blank tip and signature lines appear only for an unfailed type 1 without tip when
        // setApiTransInfo int param 45 is 1. tipLineClip records that they printed, so the
        // merchant-copy signature block further down does not print a second signature line.
        int tipLineClip = 0;
        if (!isFailed && app.currentTrans.getTipAmount() <= 0 && app.setApiTransInfo.getIntParam(45) == 1 && app.currentTrans.getTransType() == 1) {
            printJustifiedPair("ADD TIP:", "__________");
            newLine();
            printJustifiedPair("SIGNATURE:", "__________");
            tipLineClip = 1;
        }

        if (!TextUtils.isEmpty(app.currentTrans.getTcCode())) {
            printLine("TC: " + app.currentTrans.getTcCode());
        }

        if (isFailed) {
            printLine("FAILED REASON: " + app.currentTrans.getFailedReason());
        }
        newLine();

        setAlign(0);
        setBold(0);
        if (!TextUtils.isEmpty(app.currentTrans.getTerminalMessage())) {
            printLine(app.currentTrans.getTerminalMessage());
        }

        setAlign(2);
        // Bit value 1 of the verification flags selects PIN VERIFIED; bit value 2 is checked
        // further down for the signature block.
        printLine((app.currentTrans.getVerificationFlags() & 1) == 1 ? "PIN VERIFIED" : "NO VERIFICATION");

        // Foreign-currency receipts add an exchange block: the rate as 1 foreign unit equal to the
        // rate in the local currency field, the mark-up, and the local total taken from getAmount.
        if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode()) && !isFailed) {
            newLine();
            final Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));

            toggleSize(true);
            setAlign(0);
            setBold(1);
            printLine("EXCHANGE RATE:");
            printLine("1 " + currencyInfo.getAlphaCode() + " = " + app.currentTrans.getExchangeRate() + " " + currency);
            printLine("TRANSACTION CURRENCY: " + currency);
            printLine("MARK UP      " + app.currentTrans.getMarkUp());
            printLine("TOTAL        " + currency + " " + FormatUtils.formatScaledGrouped(currencyDigits, app.currentTrans.getAmount(), true));
            printLine("THIS CURRENCY CONVERSION SERVICE IS PROVIDED BY THE ABOVE MERCHANT."
                    + " I HAVE BEEN OFFERED THE CHOICE TO PAY IN " + currency);
            toggleSize(false);
            setBold(0);
        }

        if (!isFailed) {
            SetSingleParam.isEnableTransIdBarcode();
        }

        newLine();
        setAlign(3);
        // DUPLICATED marks copies when app.transType is 152 or 147. pendingFlags picks the copy
        // label, 0 for merchant and 1 for customer, and other values print no label.
        if (app.transType == 152 || app.transType == 147) {
            printLine("DUPLICATED");
        }

        if (app.pendingFlags == 0) {
            printLine("MERCHANT COPY");
        } else if (app.pendingFlags == 1) {
            printLine("CUSTOMER COPY");
        }
        setBold(0);

        printDivider();
        // The signature block prints only on the merchant copy, only when verification bit value 2
        // is set or the card type code is -112, and only if the blank-tip section has not already
        // printed a signature line.
        if (app.pendingFlags == 0 && ((app.currentTrans.getVerificationFlags() & 2) == 2 || app.currentTrans.getCardTypeCode() == -112) && tipLineClip == 0) {
            setAlign(0);
            printLine(" SIGNATURE:");

            feedLines(1);
            setBold(0);
            setAlign(0);
            printDivider();
        }

        // On an empty printer the method returns -5 before the closing reset and feed.
        int rc = PrinterInterface.query();
        if (rc == 0) {
            return -5;
        }

        setBold(0);
        setAlign(0);
        setDoubleWidth(true);

        feedLines(1);

        // 3 is the number of lines printReport feeds after this receipt.
        return 3;
    }

    /**
     * Prints brand and currency totals for the current batch without listing transactions.
     * closeBatch makes it a settlement, which on success saves a CloseBatchHistory and marks the
     * visited records batched; a matching batchHistoryTime reprints a saved one. excludeBrand
     * removes that brand's records from counting unless it equals the specific brand, and its
     * section is skipped in every case. Returns 3, or -5 when paper is out at the end.
     */
    public final int printTotals(boolean closeBatch, Long batchHistoryTime, String specificBrand, String excludeBrand) {
        final List<Long> ids = new ArrayList<>();
        String batchHistoryTimeStr = String.valueOf(batchHistoryTime);
        Log.i("PrinterService", "printArabTotal, isCloseBatch:" + closeBatch
                + ",batchHistoryTime:" + batchHistoryTimeStr
                + ",brand:" + specificBrand
                + ",exclude:" + excludeBrand);

        CloseBatchHistory batchHistory = null;
        if (closeBatch && batchHistoryTime != null) {
            batchHistory = CloseBatchHistoryRepo.getInstance().getHistory(batchHistoryTime);
            Log.i("PrinterService", "batchHistory:" + batchHistory);
            if (null != batchHistory) {
                specificBrand = batchHistory.getSpecificBrand();
                // A reprint uses the stored brand and drops the exclusion. Brands joined with "/" are
                // those a close printed for no brand given: the reprint is for no brand either, and
                // batchHistory.matches picks the joined brands' records.
                specificBrand = specificBrand != null && specificBrand.contains("/") ? null : specificBrand;
                excludeBrand = null;
            }
        }

        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader(!TextUtils.isEmpty(specificBrand)
                ? specificBrand.toUpperCase(Locale.ENGLISH) + " TOTAL"
                : "TRANSACTION TOTAL", "AMEX".equals(specificBrand));

        setBold(0);
        setAlign(0);

        Date ts = new Date(System.currentTimeMillis());

        String batchNum = "" + TptpBatchInfo.getBatchNum();
        if (null != batchHistory) {
            ts = new Date(batchHistory.getTimeStamp());
            batchNum = batchHistory.getBatchNumber();
        }

        printJustifiedPair(
                "BATCH NUM:",
                batchNum);

        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());

        newLine();

        TerminalApp app = MessageRouter.app;
        TransDetailQuery cursor = app.transQuery;
        // Unlike the other card report walks, the cursor's second argument depends on whether a
        // history time was passed at all.
        boolean hasNext = cursor.queryToRecord(app.currentTrans, batchHistoryTime == null);

        // With no brand given only two default brands are seeded. Brands met later are appended at
        // index 2 and up, and the section loop filters those by param 46.
        List<String> brands = new ArrayList<>();
        if (!TextUtils.isEmpty(specificBrand)) {
            brands.add(specificBrand);
        } else {
            brands.add("Visa");
            brands.add("MasterCard");
        }

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsSales = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsSalesVoid = new HashMap<>();

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreSales = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsPreSalesVoid = new HashMap<>();

        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsTips = new HashMap<>();
        HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> totalsTipsVoid = new HashMap<>();

        HashMap<String, Pair<Integer, BigDecimal>> sumSales = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumSalesVoid = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreSales = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumPreSalesVoid = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumTips = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumTipsVoid = new HashMap<>();

        int transType;
        int subType;
        long amount;
        long tipAmount;

        String cardBrand;
        Currencies.CurrencyInfo currencyInfo;

        // Holds the invoice of the first record that passes the brand, exclusion and history
        // filters, failed or not. With lastInvoice it bounds the range a new history saves.
        String failedInvoice = null;

        while (hasNext) {
            currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));
            amount = app.currentTrans.getAmount();
            tipAmount = app.currentTrans.getTipAmount();

            if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
                currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
                amount = app.currentTrans.getField9();
                if (app.currentTrans.getForeignTipAmount() > 0) {
                    amount = amount - app.currentTrans.getForeignTipAmount();
                }
            }
            transType = app.currentTrans.getTransType();

            cardBrand = CupApi.getInstance().getCardOrg();
            cardBrand = TextUtils.isEmpty(cardBrand) ? "Unknown Card" : cardBrand;
            // The brand filter runs first, then the exclusion: a record of the excluded brand is
            // skipped unless excludeBrand equals specificBrand. Example: printReport types 1 and
            // 12 pass a fixed brand literal as the exclusion with the caller's brand, so with no
            // brand given those records are neither counted nor collected for batching.
            if ((!TextUtils.isEmpty(specificBrand) && !cardBrand.equals(specificBrand))
                    || (!TextUtils.isEmpty(excludeBrand) && cardBrand.equals(excludeBrand) && !excludeBrand.equals(specificBrand))) {
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            final TransBase trans = app.currentTrans;

            if (null != batchHistory) {
                if (!batchHistory.matches(cardBrand, trans.getField10())) {
                    hasNext = cursor.moveToNextRecord(app.currentTrans);
                    continue;
                }
            } else if (leftOutOfReports(trans)) {
                // left out, but of the batch that closes
                ids.add(app.currentTrans.getRecordId());
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            ids.add(app.currentTrans.getRecordId());

            if (app.currentTrans.getErrorCode() > 0) {
                Log.i("PrinterService", "skip failed trans:" + app.currentTrans.getTransTime());
                if (closeBatch && failedInvoice == null) {
                    failedInvoice = app.currentTrans.getField10();
                }
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                continue;
            }

            if (closeBatch && failedInvoice == null) {
                failedInvoice = app.currentTrans.getField10();
            }

            Log.i("PrinterService", "card:" + cardBrand + ", currency:" + currencyInfo.getAlphaCode());

            // Bucketing follows printAuditSettleReport. Type 2 records, and subType 2 records of
            // types 19 and 102, fall through uncounted here whatever getTransSupported(167)
            // returns.
            if (transType == 1 || transType == 3 || transType == 8 || transType == 30) {
                if (transType == 3) {
                    addBrandCountAmount(totalsPreSales, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                    addCountAmount(sumPreSales, currencyInfo.getAlphaCode(), amount - tipAmount);
                } else {
                    addBrandCountAmount(totalsSales, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                    addCountAmount(sumSales, currencyInfo.getAlphaCode(), amount - tipAmount);
                }
                addBrandCountAmount(totalsTips, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                addCountAmount(sumTips, currencyInfo.getAlphaCode(), tipAmount);
                if (!brands.contains(cardBrand)) {
                    brands.add(cardBrand);
                    Log.i("PrinterService", "2 add cardBrand:" + cardBrand);
                }
            } else if (transType == 9) {
                addBrandCountAmount(totalsTips, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                addCountAmount(sumTips, currencyInfo.getAlphaCode(), tipAmount);
                if (!brands.contains(cardBrand)) {
                    brands.add(cardBrand);
                    Log.i("PrinterService", "2 add cardBrand:" + cardBrand);
                }
            } else if (transType == 2) {
                SetSingleParam.getTransSupported(167);
            } else if (transType == 19 || transType == 102) {
                subType = app.currentTrans.getSubType();
                if (subType == 2) {
                    SetSingleParam.getTransSupported(167);
                } else {
                    if (subType != 9) {
                        if (subType == 3) {
                            addBrandCountAmount(totalsPreSalesVoid, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                            addCountAmount(sumPreSalesVoid, currencyInfo.getAlphaCode(), amount - tipAmount);
                        } else {
                            addBrandCountAmount(totalsSalesVoid, cardBrand, currencyInfo.getAlphaCode(), amount - tipAmount);
                            addCountAmount(sumSalesVoid, currencyInfo.getAlphaCode(), amount - tipAmount);
                        }
                    }
                    addBrandCountAmount(totalsTipsVoid, cardBrand, currencyInfo.getAlphaCode(), tipAmount);
                    addCountAmount(sumTipsVoid, currencyInfo.getAlphaCode(), tipAmount);
                    if (!brands.contains(cardBrand)) {
                        brands.add(cardBrand);
                        Log.i("PrinterService", "1 add cardBrand:" + cardBrand);
                    }
                }
            }

            hasNext = cursor.moveToNextRecord(app.currentTrans);
        }
        cursor.closeCursor();

        // As in the audit report, the last invoice is whatever record app.currentTrans holds after
        // the walk.
        String lastInvoice = closeBatch ? app.currentTrans.getField10() : null;

        // Sections print in list order. The excluded brand's section is skipped even when it is
        // the specific brand, and brands at index 2 and later print only when setApiTransInfo int
        // param 46 is not 0.
        for (int i = 0; i < brands.size(); ++i) {
            String brand = brands.get(i);
            if (brand.equals(excludeBrand)) {
                continue;
            }

            if (i > 1 && app.setApiTransInfo.getIntParam(46) == 0) {
                continue;
            }

            // The separator depends on the list index, so a section that follows a skipped first
            // brand still gets it.
            if (i != 0) {
                feedLines(3);
                printDivider();
                feedLines(3);
            }

            TreeSet<String> currencies = new TreeSet<>();
            Currencies.CurrencyInfo iCurr = Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16)));
            currencies.add(iCurr.getAlphaCode());
            if (totalsSales.get(brand) != null) {
                currencies.addAll(totalsSales.get(brand).keySet());
            }
            if (totalsSalesVoid.get(brand) != null) {
                currencies.addAll(totalsSalesVoid.get(brand).keySet());
            }
            if (totalsPreSales.get(brand) != null) {
                currencies.addAll(totalsPreSales.get(brand).keySet());
            }
            if (totalsPreSalesVoid.get(brand) != null) {
                currencies.addAll(totalsPreSalesVoid.get(brand).keySet());
            }
            if (totalsTips.get(brand) != null) {
                currencies.addAll(totalsTips.get(brand).keySet());
            }
            if (totalsTipsVoid.get(brand) != null) {
                currencies.addAll(totalsTipsVoid.get(brand).keySet());
            }

            boolean startDivider = false;
            for (String currency : currencies) {
                currencyInfo = Currencies.findByAlphaCode(currency);
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
                BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

                Pair<Integer, BigDecimal> one = totalsSales.get(brand) != null
                        ? totalsSales.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> two = totalsSalesVoid.get(brand) != null
                        ? totalsSalesVoid.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> three = totalsTips.get(brand) != null
                        ? totalsTips.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> four = totalsTipsVoid.get(brand) != null
                        ? totalsTipsVoid.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> five = totalsPreSales.get(brand) != null
                        ? totalsPreSales.get(brand).get(currency) : null;
                Pair<Integer, BigDecimal> six = totalsPreSalesVoid.get(brand) != null
                        ? totalsPreSalesVoid.get(brand).get(currency) : null;

                int sales_count = 0, sales_void_count = 0, tip_count = 0, tip_void_count = 0, preAuth_count = 0, auth_com_count = 0;
                BigDecimal sales_sum = BigDecimal.valueOf(0), sales_void_sum = BigDecimal.valueOf(0), tip_sum = BigDecimal.valueOf(0), tip_void_sum = BigDecimal.valueOf(0), auth_comm_sum = BigDecimal.valueOf(0), preAuth_sum = BigDecimal.valueOf(0);

                if (null != one) {
                    sales_count = one.first;
                    sales_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != two) {
                    sales_void_count = two.first;
                    sales_void_sum = two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != three) {
                    tip_count = three.first;
                    tip_sum = three.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != four) {
                    tip_void_count = four.first;
                    tip_void_sum = four.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != five) {
                    preAuth_count = five.first;
                    preAuth_sum = five.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (null != six) {
                    auth_com_count = six.first;
                    auth_comm_sum = six.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }

                // A divider separates currency blocks within a brand. TOTAL AMOUNT uses the same
                // net formula as NET TOTAL in the audit report.
                if (startDivider) {
                    printDivider();
                }

                toggleSize(true);
                printLine(brand);
                toggleSize(false);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "SALES       %4s", sales_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, sales_sum));

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID SALES  %4s", sales_void_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, sales_void_sum));

                if (app.setApiTransInfo.getIntParam(43) == 1
                        || app.setApiTransInfo.isEnabledParam(9)) {
                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "TIP         %4s", tip_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, tip_sum));

                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "VOID TIP    %4s", tip_void_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, tip_void_sum));
                }

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "COMPLETION  %4s", preAuth_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID COMP   %4s", auth_com_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, auth_comm_sum));

                // TOTAL AMOUNT follows a blank line rather than a divider.
                newLine();
                String totalStr = currencyInfo.getAlphaCode() + " " + numberFormat.format(sales_sum.add(tip_sum).add(preAuth_sum).subtract(sales_void_sum).subtract(tip_void_sum).subtract(auth_comm_sum));
                printJustifiedPair("TOTAL AMOUNT", totalStr);
                startDivider = true;
            }
            if (!TextUtils.isEmpty(specificBrand)) {
                break;
            }
        }

        // The cross-brand TOTAL blocks print only when no brand was given. They include every
        // counted brand, among them brands from index 2 on that param 46 kept out of the sections.
        if (TextUtils.isEmpty(specificBrand)) {
            TreeSet<String> currencies = new TreeSet<>(sumSales.keySet());
            Currencies.CurrencyInfo iCurr = Currencies.findByNumericCode(Integer.parseInt(app.setApiTransInfo.getStringParam(16)));
            currencies.add(iCurr.getAlphaCode());
            currencies.addAll(sumSalesVoid.keySet());
            currencies.addAll(sumPreSales.keySet());
            currencies.addAll(sumPreSalesVoid.keySet());
            currencies.addAll(sumTips.keySet());
            currencies.addAll(sumTipsVoid.keySet());

            boolean startLine = false;
            for (String currency : currencies) {
                currencyInfo = Currencies.findByAlphaCode(currency);
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
                BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

                Pair<Integer, BigDecimal> one = sumSales.get(currency);
                Pair<Integer, BigDecimal> two = sumSalesVoid.get(currency);
                Pair<Integer, BigDecimal> three = sumTips.get(currency);
                Pair<Integer, BigDecimal> four = sumTipsVoid.get(currency);
                Pair<Integer, BigDecimal> five = sumPreSales.get(currency);
                Pair<Integer, BigDecimal> six = sumPreSalesVoid.get(currency);

                int sales_count = 0, sales_void_count = 0, tip_count = 0, tip_void_count = 0, preAuth_count = 0, auth_com_count = 0;
                BigDecimal sales_sum = BigDecimal.valueOf(0), sales_void_sum = BigDecimal.valueOf(0), tip_sum = BigDecimal.valueOf(0), tip_void_sum = BigDecimal.valueOf(0), auth_comm_sum = BigDecimal.valueOf(0), preAuth_sum = BigDecimal.valueOf(0);

                if (one != null) {
                    sales_count = one.first;
                    sales_sum = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (two != null) {
                    sales_void_count = two.first;
                    sales_void_sum = two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (three != null) {
                    tip_count = three.first;
                    tip_sum = three.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (four != null) {
                    tip_void_count = four.first;
                    tip_void_sum = four.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (five != null) {
                    preAuth_count = five.first;
                    preAuth_sum = five.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }
                if (six != null) {
                    auth_com_count = six.first;
                    auth_comm_sum = six.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                }

                if (!startLine) {
                    feedLines(3);
                    printRepeatedChar('=');
                    feedLines(2);
                } else {
                    printDivider();
                }

                toggleSize(true);
                printLine("TOTAL");
                toggleSize(false);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "SALES       %4s", sales_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, sales_sum));

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID SALES  %4s", sales_void_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, sales_void_sum));

                if (app.setApiTransInfo.getIntParam(43) == 1
                        || app.setApiTransInfo.isEnabledParam(9)) {
                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "TIP         %4s", tip_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, tip_sum));

                    printJustifiedPair(
                            String.format(Locale.ENGLISH, "VOID TIP    %4s", tip_void_count),
                            StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, tip_void_sum));
                }

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "COMPLETION  %4s", preAuth_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, preAuth_sum));
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "VOID COMP   %4s", auth_com_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder("-"), " ", numberFormat, auth_comm_sum));

                newLine();
                String totalStr = currencyInfo.getAlphaCode() + " " + numberFormat.format(sales_sum.add(tip_sum).add(preAuth_sum).subtract(sales_void_sum).subtract(tip_void_sum).subtract(auth_comm_sum));
                printJustifiedPair("TOTAL AMOUNT", totalStr);
                startLine = true;
            }
        }

        newLine();
        if (closeBatch) {
            setAlign(1);
            setBold(1);
            BitmapFactory.decodeResource(TerminalApp.instance.getResources(), R.drawable.print_settle_approved);
            newLine();
            if (batchHistory != null) {
                printLine("DUPLICATED");
                newLine();
            }
        }
        setAlign(0);
        setBold(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);

        feedLines(2);
        int rc = PrinterInterface.query();
        // The walk never ends early here, so the only failure result comes from the paper check: 3
        // with paper, -5 without.
        int ok = rc != 0 ? 3 : -5;

        // Same saving rule as the audit settlement, but the history's brand is the joined brand
        // list, printed or not, including every default entry. Example: brands A, B and C give
        // A/B/C, which a later reprint turns back into no specific brand.
        if (!buffering && closeBatch && batchHistory == null && ok >= 0 && failedInvoice != null && lastInvoice != null) {
            // the history records every printed brand, joined with "/"
            StringBuilder joinedBrands = new StringBuilder();
            int idx = 0;
            while (idx < brands.size()) {
                joinedBrands.append(brands.get(idx));
                idx++;
                if (idx < brands.size()) {
                    joinedBrands.append("/");
                }
            }
            batchHistory = new CloseBatchHistory(joinedBrands.toString(), "" + TptpBatchInfo.getBatchNum(),
                    failedInvoice, lastInvoice);
            batchHistory.setTimeStamp(ts.getTime());
            CloseBatchHistoryRepo.getInstance().addHistory(batchHistory);
            // markBatched receives only ids of records that passed the brand, exclusion and
            // history filters, so records of the excluded brand stay unbatched.
            app.transQuery.markBatched(ids);
        }

        return ok;
    }

    // A voided record, and a reversal (it voided its original): left out of the summary, settlement
    // and detail reports, so a reversed sale nets out as in the close batch report.
    private static boolean leftOutOfReports(TransBase trans) {
        return trans.getVoidStatus() == 1 || trans.getTransType() == 102;
    }

    /**
     * Lists records one block each, without totals. It skips failed records, records with void
     * status 1 and reversals. When getTransSupported(167) is true, it also skips type 2 records and
     * subType 2 records of types 19 and 102. Returns 3, or -5 when paper runs out mid-list.
     */
    public final int printTransDetail(String specificBrand, String excludeBrand) {
        Log.i("PrinterService", "printArabTransDetail, specifyBrand:" + specificBrand + ", excludeBrand:" + excludeBrand);
        TerminalApp app = MessageRouter.app;
        int wizarType = app.wizarType;
        setDoubleWidth(wizarType == 3 || wizarType == 5);
        String title = !TextUtils.isEmpty(specificBrand) ? specificBrand.toUpperCase(Locale.ENGLISH) + " DETAIL" : "TRANSACTION DETAIL";
        restoreFont();
        printHeader(title, "AMEX".equals(specificBrand));
        printJustifiedPair("BATCH NUM:", "" + TptpBatchInfo.getBatchNum());
        Date ts = new Date(System.currentTimeMillis());
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());
        setBold(0);
        printRepeatedChar('=');
        // The legend lines match the block layout below: trans type with id, PAN with brand, date
        // with amount, invoice with tip, then the auth code when present.
        printLine("TRANS TYPE             TRANS ID");
        printLine("PAN                    CARD TYPE");
        printLine("DATE                   TOTAL");
        printLine("INVOICE                TIP");
        printLine("AUTH CODE");
        setAlign(0);
        printDivider();

        TransDetailQuery cursor = app.transQuery;
        boolean hasNext = cursor.queryToRecord(app.currentTrans, true);
        int printed = 0;
        int result;
        while (true) {
            if (!hasNext) {
                result = 3;
                break;
            }
            // Date and time are formatted before the failed-record check, and fall back to an
            // empty string on a parse error.
            String datetime;
            try {
                Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(app.currentTrans.getTransYear() + app.currentTrans.getTransDate());
                Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(app.currentTrans.getTransTime());
                datetime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField) + " "
                        + new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).format(dateField).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                datetime = "";
            }
            if (app.currentTrans.getErrorCode() > 0) {
                hasNext = cursor.moveToNextRecord(app.currentTrans);
                Log.i("PrinterService", "skip failed trans, " + app.currentTrans.getTransTime());
                continue;
            }
            // By operator precedence: when getTransSupported(167) is false every type qualifies.
            // When it is true, type 2 is dropped, and types 102 and 19 are dropped only with
            // subType 2.
            if (!SetSingleParam.getTransSupported(167)
                    || app.currentTrans.getTransType() != 2
                    && (app.currentTrans.getTransType() != 102 && app.currentTrans.getTransType() != 19
                    || app.currentTrans.getSubType() != 2)) {
                String.format(Locale.ENGLISH, "%03d%03d%03d", app.currentTrans.getBatchNumber(),
                        app.currentTrans.getShiftNumber(), app.currentTrans.getTraceNumber());
                String pan = FormatUtils.maskSensitive(app.currentTrans.getPan());
                String cardBrand = CupApi.getInstance().getCardOrg();
                // An empty or null specificBrand matches all brands. excludeBrand applies only
                // when specificBrand is null, so an empty-string brand excludes nothing. The brand
                // is used exactly as getCardOrg returns it, with no Unknown Card fallback.
                if ((TextUtils.isEmpty(specificBrand) || cardBrand.equals(specificBrand))
                        && (specificBrand != null || TextUtils.isEmpty(excludeBrand) || !cardBrand.equals(excludeBrand))
                        && !leftOutOfReports(app.currentTrans)) {
                    printed++;
                    Pair<String, String> amountTip = formatAmountTip();
                    String amountStr = amountTip.first;
                    String tipStr = amountTip.second;
                    printJustifiedPair(CupApi.getInstance().getNameByTransType(app.currentTrans.getTransType()), app.currentTrans.getTransId());
                    printJustifiedPair(pan, cardBrand);
                    printJustifiedPair(datetime, amountStr);
                    printJustifiedPair(app.currentTrans.getField10(), tipStr);
                    String authCode = app.currentTrans.getAuthCode();
                    if (!TextUtils.isEmpty(authCode)) {
                        // Here the auth code prints on its own line, again cut to its first six
                        // characters.
                        printLine(authCode.substring(0, 6));
                    }
                    printDivider();
                    if (PrinterInterface.query() == 0) {
                        result = -5;
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            hasNext = cursor.moveToNextRecord(app.currentTrans);
        }
        cursor.closeCursor();
        // When nothing was printed, one line states that no records exist: a fixed two-brand
        // wording for a null brand, or the brand followed by the same phrase.
        if (printed == 0) {
            printLine(specificBrand == null ? "VISA/MasterCard transaction not exist" : specificBrand.concat(" transaction not exist"));
        }
        printDivider();
        setAlign(0);
        return result;
    }

    /**
     * Prints the running batch, shift or day totals kept by TptpBatchInfo for types 9, 10 and 11,
     * in the currency of the current transaction's field8. The title drops its CLOSE prefix when
     * app.transType is 24, 25 or 26 respectively. Returns 4, or -5 when paper is out. Any other
     * type returns 0, which printReport passes back after shutdown without feeding.
     */
    public final int printCurrentReport(int type) {
        TerminalApp app = MessageRouter.app;
        final Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));

        String title;
        TptpBatchInfo.TotalInfo total;
        TptpBatchInfo.ReversalInfo reversal;
        final boolean withShift;
        final boolean withBatch;

        // withBatch and withShift choose which number lines print: the batch report prints both
        // the shift and batch numbers, the shift report only its shift number, and the day report
        // neither.
        switch (type) {
            case 9:
                total = TptpBatchInfo.getBatchTotal();
                reversal = TptpBatchInfo.getBatchReversal();
                title = app.transType == 24 ? "BATCH REPORT" : "CLOSE BATCH REPORT";
                withBatch = true;
                withShift = true;
                break;
            case 10:
                total = TptpBatchInfo.getShiftTotal();
                reversal = TptpBatchInfo.getShiftReversal();
                title = app.transType == 25 ? "SHIFT REPORT" : "CLOSE SHIFT REPORT";
                withBatch = false;
                withShift = true;
                break;
            case 11:
                total = TptpBatchInfo.getDayTotal();
                reversal = TptpBatchInfo.getDayReversal();
                title = app.transType == 26 ? "DAY REPORT" : "CLOSE DAY REPORT";
                withBatch = false;
                withShift = false;
                break;
            default:
                Log.e("PrinterService", "printCurrentReport, invalid type:" + type);
                return 0;
        }

        restoreFont();

        printHeader(title, false);

        try {
            Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(app.currentTrans.getTransYear() + app.currentTrans.getTransDate());
            Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(app.currentTrans.getTransTime());
            printJustifiedPair(
                    "DATE: " + new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH).format(dateField),
                    "TIME: " + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField));
        } catch (Exception e) {
            e.printStackTrace();
        }

        printPair("CURRENCY: ", currencyInfo.getAlphaCode());

        if (withShift) {
            printLine(String.format(Locale.ENGLISH, "SHIFT NUMBER: %03d", TptpBatchInfo.getShiftNum()));
        }

        if (withBatch) {
            printLine(String.format(Locale.ENGLISH, "BATCH NUMBER: %03d", TptpBatchInfo.getBatchNum()));
        }

        printRepeatedChar('=');

        setBold(1);
        printLine("REVERSAL COUNT: " + reversal.getCount());

        long rs1 = reversal.getAmount();
        // The reversal amount is printed with a leading minus. Counts and amounts come straight
        // from the selected ReversalInfo and TotalInfo.
        printLine("REVERSAL AMOUNT: -" + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), rs1, true));

        setBold(0);
        printRepeatedChar('=');

        setBold(1);

        printLine("DEBITS COUNT: " + total.getDebitCount());
        long ts1 = total.getDebitAmount();
        printLine("DEBITS AMOUNT: " + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), ts1, true));

        setBold(0);
        printLine("CREDIT COUNT: " + total.getCreditCount());
        long ts2 = total.getCreditAmount();
        printLine("CREDIT AMOUNT: " + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), ts2, true));

        printLine("ADJUSTMENTS COUNT: " + total.getAdjustCount());
        long ts3 = total.getAdjustAmount();
        printLine("ADJUSTMENTS AMOUNT: " + FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), ts3, true));

        // 4 is the feed count printReport uses after this report.
        return PrinterInterface.query() == 0 ? -5 : 4;
    }

    /**
     * Entry point for all printing, serialized on this instance. Returns 0 on success, -1 when
     * initialize fails, -4 when the early paper check fails, -2 for an unknown type, and -3 when
     * an Exception escapes. Otherwise it returns the non-positive result of the chosen method,
     * such as -5 for paper out. A positive result from the chosen method is the number of lines to
     * feed before shutdown.
     */
    public final synchronized int printReport(int type, boolean closeBatch, String specificBrand,
                                              Long batchHistoryTime) {
        Locale.getDefault().getLanguage().equals("zh");
        TerminalApp app = MessageRouter.app;
        // The receipt currency fields follow field8 of the record loaded at call time. An empty
        // field8 keeps the previous values, which may come from an earlier call.
        if (!TextUtils.isEmpty(app.currentTrans.getField8())) {
            final Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));
            this.currency = currencyInfo.getAlphaCode();
            this.currencyDigits = currencyInfo.getMinorUnits();
        }

        int rst;
        try {
            if (!initialize()) {
                rst = -1;
            } else {
                int braroVik = app.wizarType;
                // Models 3, 1 and 6 skip the paper check before printing. Any other model returns
                // -4 without printing when query reports 0.
                if (braroVik != 3 && braroVik != 1 && braroVik != 6 && PrinterInterface.query() == 0) {
                    // no paper
                    rst = -4;
                } else {
                    // Codes 1 and 12 print totals with a fixed brand literal excluded, 13 and 15
                    // print totals for that literal alone, and 4 and 14 print the matching detail
                    // lists. Methods that return nothing get a fixed feed count here: 2 for the
                    // POS parameters and 3 for the others.
                    switch (type) {
                        case 0:
                            rst = printTransReceipt();
                            break;
                        case 1:
                        case 12:
                            rst = printTotals(closeBatch, batchHistoryTime, specificBrand, "AMEX");
                            break;
                        case 4:
                            rst = printTransDetail(null, "AMEX");
                            break;
                        case 5:
                            printPosParameters();
                            rst = 2;
                            break;
                        case 8:
                            printMiniStatement();
                            rst = 3;
                            break;
                        case 9:
                        case 10:
                        case 11:
                            rst = printCurrentReport(type);
                            break;
                        case 13:
                        case 15:
                            rst = printTotals(closeBatch, batchHistoryTime, "AMEX", null);
                            break;
                        case 14:
                            rst = printTransDetail("AMEX", null);
                            break;
                        case 16:
                            printGemsPurchase();
                            rst = 3;
                            break;
                        case 17:
                            printCustomerInfoReceipt();
                            rst = 3;
                            break;
                        case 18:
                            printQrTransaction();
                            rst = 3;
                            break;
                        case 19:
                            rst = printAuditSettleReport(specificBrand, false, null);
                            break;
                        case 20:
                            rst = printAuditSettleReport(specificBrand, true, batchHistoryTime);
                            break;
                        case 21:
                            rst = printQrDetail();
                            break;
                        case 22:
                            rst = printQrTotal(closeBatch, batchHistoryTime);
                            break;
                        case 23:
                            rst = printGemsDetail();
                            break;
                        case 24:
                            rst = printGemsTotal(closeBatch, batchHistoryTime);
                            break;
                        case 25:
                            rst = printPreAuthTotal(specificBrand);
                            break;
                        default:
                            rst = -2;
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any Exception, such as a parse error in a record field, ends the job with -3 after
            // shutdown. An Error still shuts the printer down but is rethrown.
            e.printStackTrace();
            shutdown();
            return -3;
        } catch (Throwable e) {
            shutdown();
            throw e;
        }
        if (rst <= 0) {
            shutdown();
            return rst;
        }
        // With doubleHeight set, three extra lines are fed and a cut command is written. A receipt
        // returning 3 therefore feeds 6 lines before the cut.
        if (doubleHeight) {
            rst += 3;
            feedLines(rst);
            ReceiptPrinter.writeBytes(PrinterCommand.cutPaper());
        } else {
            feedLines(rst);
        }
        // Every exit path of this method calls shutdown.
        shutdown();
        return 0;
    }

    /**
     * Prints a receipt for the record in app.tokmobSaleData: the transaction name for code 37,
     * date and time from its timestamp, invoice, reference and customer id, then the duplicate and
     * copy labels. Nothing is returned, so printReport feeds 3 lines after it.
     */
    public final void printCustomerInfoReceipt() {
        TerminalApp app = MessageRouter.app;
        restoreFont();

        printHeader(null, false);

        toggleSize(true);
        printLine(TransactionTable.findByCode(37).getName());
        toggleSize(false);

        try {
            // The timestamp becomes a Date directly; the try block only guards the formatting.
            Date ts = new Date(app.tokmobSaleData.getTimestamp());
            printJustifiedPair(
                    "DATE: " + new SimpleDateFormat("MMM,dd,yyyy", Locale.ENGLISH).format(ts),
                    "TIME: " + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(ts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        printJustifiedPair("INVOICE:", app.tokmobSaleData.getInvoiceNumber());
        printJustifiedPair("REF#:", app.tokmobSaleData.getRefNumber());
        printJustifiedPair("CUSTOMER ID:", app.tokmobSaleData.getCustomerId());
        newLine();

        setAlign(1);
        if (app.transType == 152 || app.transType == 147) {
            printLine("DUPLICATED");
        }

        if (app.pendingFlags == 0) {
            printLine("MERCHANT COPY");
        } else if (app.pendingFlags == 1) {
            printLine("CUSTOMER COPY");
        }

        setBold(0);
        feedLines(1);
    }

    /**
     * Lists every gemsStore record with no filter, one block each holding the sale amount and the
     * redeemed amount in the record's currency. Returns 3, or -5 when paper runs out mid-list.
     */
    public final int printGemsDetail() {
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader("GEMS DETAIL", false);

        Date ts = new Date(System.currentTimeMillis());
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());

        toggleSize(false);
        setBold(0);
        printRepeatedChar('=');

        printLine("TRANS TYPE             INVOICE");
        printLine("DATE                     TOTAL");
        printLine("                        REDEEM");

        setAlign(0);

        printDivider();
        TerminalApp app = MessageRouter.app;

        List<SimpleTransInfo> list = app.gemsStore.getRecords();
        // datetime is declared outside the loop, so a record whose date fails to parse prints the
        // previous record's date and time, or an empty string for the first record.
        String datetime = "";
        int result = 3;
        for (SimpleTransInfo simpleTransInfo : list) {
            Currencies.CurrencyInfo currencyInfo;

            currencyInfo = Currencies.findByNumericCode(simpleTransInfo.getCurrencyCode());
            String amount = currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(), simpleTransInfo.getTransAmount());

            String redeem = currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(), simpleTransInfo.getRedeemAmount());

            try {
                Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(simpleTransInfo.getTransYear() + simpleTransInfo.getTransDate());
                Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(simpleTransInfo.getTransTime());
                datetime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField) + " "
                        + new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).format(dateField).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            printJustifiedPair("GEMS SALE", simpleTransInfo.getInvoiceNum());
            printJustifiedPair(datetime, amount);
            printJustifiedPair("", redeem);

            printDivider();
            int rc = PrinterInterface.query();
            if (rc == 0) {
                result = -5;
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        printDivider();
        setAlign(0);
        return result;
    }

    /**
     * Totals gemsStore sales and redemptions per currency. A close without a history time, once
     * printed with paper, saves a history under a fixed brand string spanning the first and last
     * invoice, and deletes every visited record from gemsStore. A matching history time reprints
     * by invoice instead. Returns 3 or -5.
     */
    public final int printGemsTotal(boolean closeBatch, Long batchHistoryTime) {
        final List<Long> ids = new ArrayList<>();
        String firstInvoice = null;
        CloseBatchHistory batchHistory = null;
        if (closeBatch && batchHistoryTime != null) {
            batchHistory = CloseBatchHistoryRepo.getInstance().getHistory(batchHistoryTime);
        }

        Currencies.CurrencyInfo currencyInfo;
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader("GEMS TOTAL", false);

        Date ts = new Date(System.currentTimeMillis());
        // A reprint shows the history time that was passed in. ts itself is the time stored in a
        // new history.
        Date shownDate = batchHistory != null ? new Date(batchHistoryTime.longValue()) : ts;
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(shownDate).toUpperCase());

        toggleSize(false);
        setBold(0);
        printDivider();
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);

        HashMap<String, Pair<Integer, BigDecimal>> sumRec_gems_sale = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumRec_gems_redeem = new HashMap<>();

        TerminalApp app = MessageRouter.app;

        List<SimpleTransInfo> recs = app.gemsStore.getRecords();
        // The list is reversed before the walk, so firstInvoice and lastInvoice come from the ends
        // of the reversed order; which end is oldest depends on the order getRecords returns.
        Collections.reverse(recs);

        String lastInvoice = null;
        for (SimpleTransInfo rec : recs) {
            // Each id is collected before any filter, so a successful close deletes voided and
            // state-false records too.
            ids.add(rec.getId());
            // Records whose isState is false only extend the invoice range; they are never
            // totalled.
            if (!rec.isState()) {
                if (firstInvoice == null) {
                    firstInvoice = rec.getInvoiceNum();
                }
                lastInvoice = rec.getInvoiceNum();
                continue;
            }
            // On a reprint, membership depends on the history's match for the fixed brand string
            // and the invoice. Otherwise records with void flag 1 are skipped and do not touch the
            // invoice range.
            if (batchHistory != null ? !batchHistory.matches("GEMS", rec.getInvoiceNum()) : rec.getVoidFlag() == 1) {
                continue;
            }

            if (firstInvoice == null) {
                firstInvoice = rec.getInvoiceNum();
            }
            lastInvoice = rec.getInvoiceNum();

            String currency = Currencies.findByNumericCode(rec.getCurrencyCode()).getAlphaCode();

            addCountAmount(sumRec_gems_sale, currency, rec.getTransAmount());
            // Redemptions are counted apart from sales, so the REDEEM count can be lower than the
            // SALE count for the same currency.
            if (rec.getRedeemAmount() > 0) {
                addCountAmount(sumRec_gems_redeem, currency, rec.getRedeemAmount());
            }
        }

        printLine("TOTAL");
        newLine();

        // Only currencies with a sale total print, with their redemptions inside the same block.
        // Unlike the card reports, no terminal currency is added, so an empty store prints just
        // the TOTAL heading.
        TreeSet<String> currencies = new TreeSet<>(sumRec_gems_sale.keySet());
        for (String currency : currencies) {
            currencyInfo = Currencies.findByAlphaCode(currency);
            // One NumberFormat is reused, and its minimum fraction digits are reset for each
            // currency before formatting.
            numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
            BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

            Pair<Integer, BigDecimal> pair = sumRec_gems_sale.get(currency);
            // Every key of the sale map has a pair, so the count and sum are read without a null
            // check.
            int sale_count = pair.first;
            BigDecimal sale_amount = pair.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
            printJustifiedPair(
                    String.format(Locale.ENGLISH, "GEMS SALE       %4s", sale_count),
                    StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, sale_amount));

            Pair<Integer, BigDecimal> pair_redeem = sumRec_gems_redeem.get(currency);
            if (pair_redeem != null) {
                int redeem_count = pair_redeem.first;
                BigDecimal redeem_amount = pair_redeem.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);
                printJustifiedPair(
                        String.format(Locale.ENGLISH, "GEMS REDEEM     %4s", redeem_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, redeem_amount));
            }

            printDivider();
        }

        setAlign(0);
        setBold(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);

        feedLines(2);
        int rc = PrinterInterface.query();
        int result = rc != 0 ? 3 : -5;
        if (!buffering && closeBatch && batchHistory == null && result >= 0 && firstInvoice != null && lastInvoice != null) {
            batchHistory = new CloseBatchHistory("GEMS", "" + TptpBatchInfo.getBatchNum(),
                    firstInvoice, lastInvoice);
            batchHistory.setTimeStamp(ts.getTime());
            CloseBatchHistoryRepo.getInstance().addHistory(batchHistory);
            app.gemsStore.deleteByIds(ids);
        }
        return result;
    }

    /**
     * Lists qrStore records except those with status Cancelled: the transaction name for the
     * record's type, trans id, status, amount and date. Returns 3, or -5 when paper runs out.
     */
    public final int printQrDetail() {
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader("QR DETAIL", false);

        Date ts = new Date(System.currentTimeMillis());
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(ts).toUpperCase());

        toggleSize(false);
        setBold(0);
        printRepeatedChar('=');

        printLine("TRANS TYPE             TRANS ID");
        printLine("STATUS                 TOTAL");
        printLine("DATE                   ");

        setAlign(0);

        printDivider();
        TerminalApp app = MessageRouter.app;

        List<SimpleTransInfo> recs = app.qrStore.getRecords();
        // As in printGemsDetail, datetime carries over from the previous record when a date fails
        // to parse.
        String datetime = "";
        int ret = 3;
        for (SimpleTransInfo rec : recs) {
            if (rec.getQrTransStatus().equals("Cancelled")) {
                continue;
            }
            String tp = TransactionTable.findByCode(rec.getTransType()).getName();

            Currencies.CurrencyInfo currencyInfo;
            currencyInfo = Currencies.findByNumericCode(rec.getCurrencyCode());
            String currency = currencyInfo.getAlphaCode();
            String amount = currency + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(), rec.getTransAmount());
            if (rec.getTransType() == 44) { // refund
                amount = "-" + amount;
            }

            try {
                Date dateField = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(rec.getTransYear() + rec.getTransDate());
                Date timeField = new SimpleDateFormat("HHmmss", Locale.ENGLISH).parse(rec.getTransTime());
                datetime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(timeField) + " "
                        + new SimpleDateFormat("MMM dd,yyyy", Locale.ENGLISH).format(dateField).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            printJustifiedPair(tp, rec.getTransId());
            printJustifiedPair(rec.getQrTransStatus(), amount);
            printJustifiedPair(datetime, "");

            printDivider();
            int rc = PrinterInterface.query();
            if (rc == 0) {
                ret = -5;
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        printDivider();
        setAlign(0);
        return ret;
    }

    /**
     * Prints the receipt for app.saveTrans. Through ResultNotice it shows one of three fixed
     * notices: one for status Cancelled, one when isSuccess holds, and one otherwise.
     */
    public final void printQrTransaction() {
        restoreFont();
        logLogoSize();
        toggleSize(true);
        setAlign(1);
        TerminalApp app = MessageRouter.app;

        String tp;
        int tx;
        // QR trans type 1 maps to transaction code 39, 2 to 44, and anything else to 38. The code
        // picks the printed name and, together with the status, the success test.
        byte qrTransType = app.saveTrans.getQrTransType();
        if (qrTransType == 1) {
            tx = 39;
        } else if (qrTransType == 2) {
            tx = 44;
        } else {
            tx = 38;
        }
        tp = TransactionTable.findByCode(tx).getName();

        String status = app.saveTrans.getStatus();
        // isSuccess holds only for code 38 with status Paid or code 44 with status Refunded, so
        // code 39 never succeeds.
        boolean isSuccess = tx == 38 && status.equals("Paid") || tx == 44 && status.equals("Refunded");

        if (status.equals("Cancelled")) {
            ResultNotice.show("عملية ملغاة");
        } else {
            ResultNotice.show(!isSuccess ? "عملية مرفوضة" : "عملية مقبولة");
        }

        printLine(tp);

        setAlign(0);
        toggleSize(false);
        printLine(app.saveTrans.getTitle());
        printJustifiedPair("Number", app.saveTrans.getQrNumber());
        printJustifiedPair("", "(" + app.saveTrans.getSubStatus() + ")");
        printJustifiedPair("Merchant ID", app.saveTrans.getMerchantId());
        printJustifiedPair("Terminal ID", app.saveTrans.getTerminalId());
        printJustifiedPair("Time Issued", app.saveTrans.getTimeIssued());
        printJustifiedPair("Time Modified", app.saveTrans.getTimeModified());
        printJustifiedPair("Payment Method", "QR");
        printJustifiedPair("Auth Date", app.saveTrans.getAuthDate());
        printJustifiedPair("Trans Status", app.saveTrans.getStatus());

        printDivider();

        printJustifiedPair("Subtotal", app.saveTrans.getSubtotal());
        String fee = app.saveTrans.getFee();

        // The fee line is skipped when the fee is empty or parses to zero in any form. Both sides
        // become BigDecimal.valueOf of a double, so 0, 0.0 and 0.00 all compare equal to 0.0. A
        // non-numeric fee throws NumberFormatException, which printReport reports as -3.
        if (!TextUtils.isEmpty(fee) && (!BigDecimal.valueOf(Double.parseDouble(fee)).equals(BigDecimal.valueOf(0.0)))) {
            printJustifiedPair("Fee", app.saveTrans.getFee());
        }

        if ("Refunded".equals(app.saveTrans.getStatus())) {
            printJustifiedPair("Refunded", app.saveTrans.getRefunded());
        }

        printRepeatedChar('=');
        toggleSize(true);
        // The total prints the stored amount string and currency as they are, without formatting
        // by minor units.
        printJustifiedPair("Total", app.saveTrans.getTotalAmount() + " " + app.saveTrans.getCurrency());
        toggleSize(false);
        newLine();

        setAlign(1);
        if (app.transType == 152 || app.transType == 147) {
            printLine("DUPLICATED");
        }

        if (app.pendingFlags == 0) {
            printLine("MERCHANT COPY");
        } else if (app.pendingFlags == 1) {
            printLine("CUSTOMER COPY");
        }
        setBold(0);
        feedLines(1);
    }

    /**
     * Totals qrStore records per currency as QR PAY (type 38) and QR REFUND (type 44), with TOTAL
     * AMOUNT equal to pay minus refund; other types only extend the invoice range. Saving and
     * deletion on close, and reprint by history, follow printGemsTotal, except that the history
     * match is asked with a null brand. Returns 3 or -5.
     */
    public final int printQrTotal(boolean closeBatch, Long batchHistoryTime) {
        final List<Long> ids = new ArrayList<>();

        CloseBatchHistory batchHistory = null;
        if (closeBatch && batchHistoryTime != null) {
            batchHistory = CloseBatchHistoryRepo.getInstance().getHistory(batchHistoryTime);
        }

        Currencies.CurrencyInfo currencyInfo;
        setBold(1);
        setAlign(1);
        restoreFont();
        printHeader("QR TOTAL", false);

        Date ts = new Date(System.currentTimeMillis());
        Date shownDate = batchHistory != null ? new Date(batchHistoryTime.longValue()) : ts;
        printJustifiedPair(
                "DATE:", new SimpleDateFormat("HH:mm:ss MMM dd,yyyy", Locale.ENGLISH).format(shownDate).toUpperCase());

        toggleSize(false);
        setBold(0);
        printDivider();

        HashMap<String, Pair<Integer, BigDecimal>> sumRec_pay = new HashMap<>();
        HashMap<String, Pair<Integer, BigDecimal>> sumRec_refund = new HashMap<>();

        TerminalApp app = MessageRouter.app;

        List<SimpleTransInfo> recs = app.qrStore.getRecords();
        Collections.reverse(recs);

        String firstInvoice = null;
        String lastInvoice = null;

        for (SimpleTransInfo rec : recs) {
            ids.add(rec.getId());
            if (!rec.isState()) {
                if (firstInvoice == null) {
                    firstInvoice = rec.getInvoiceNum();
                }
                lastInvoice = rec.getInvoiceNum();
                continue;
            }
            if (batchHistory != null ? !batchHistory.matches(null, rec.getInvoiceNum()) : rec.getVoidFlag() == 1) {
                continue;
            }

            if (firstInvoice == null) {
                firstInvoice = rec.getInvoiceNum();
            }
            lastInvoice = rec.getInvoiceNum();

            String currency = Currencies.findByNumericCode(rec.getCurrencyCode()).getAlphaCode();

            switch (rec.getTransType()) {
                case 38:
                    addCountAmount(sumRec_pay, currency, rec.getTransAmount());
                    break;
                case 44:
                    addCountAmount(sumRec_refund, currency, rec.getTransAmount());
                    break;
            }
        }

        printLine("TOTAL");
        newLine();
        // No terminal currency is added, so with no pay or refund records only the TOTAL heading
        // prints.
        TreeSet<String> currencies = new TreeSet<>(sumRec_pay.keySet());
        currencies.addAll(sumRec_refund.keySet());

        for (String currency : currencies) {
            currencyInfo = Currencies.findByAlphaCode(currency);
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
            numberFormat.setMinimumFractionDigits(currencyInfo.getMinorUnits());
            BigDecimal scale = BigDecimal.valueOf(10).pow(currencyInfo.getMinorUnits());

            BigDecimal pay_amount = BigDecimal.valueOf(0);
            BigDecimal refund_amount = BigDecimal.valueOf(0);
            Pair<Integer, BigDecimal> one = sumRec_pay.get(currency);
            if (one != null) {
                int pay_count = one.first;
                pay_amount = one.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "QR PAY       %4s", pay_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, pay_amount));
            }
            Pair<Integer, BigDecimal> two = sumRec_refund.get(currency);
            if (two != null) {
                int refund_count = two.first;
                refund_amount = two.second.divide(scale, currencyInfo.getMinorUnits(), RoundingMode.HALF_UP);

                printJustifiedPair(
                        String.format(Locale.ENGLISH, "QR REFUND    %4s", refund_count),
                        StringUtils.formatAmount(currencyInfo, new StringBuilder(), " ", numberFormat, refund_amount));
            }
            newLine();

            // Example: payments summing 3000 and a refund of 500, with 2 minor units, give 30.00
            // minus 5.00, so 25.00. A currency with refunds only prints a negative total.
            String totalStr = currencyInfo.getAlphaCode() + " " + numberFormat.format(pay_amount.subtract(refund_amount));

            printJustifiedPair("TOTAL AMOUNT", totalStr);
            printDivider();
        }

        setAlign(0);
        setBold(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);

        feedLines(2);
        int rc = PrinterInterface.query();
        int result = rc != 0 ? 3 : -5;
        if (!buffering && closeBatch && batchHistory == null && result >= 0 && firstInvoice != null && lastInvoice != null) {
            batchHistory = new CloseBatchHistory("QR", "" + TptpBatchInfo.getBatchNum(),
                    firstInvoice, lastInvoice);
            batchHistory.setTimeStamp(ts.getTime());
            CloseBatchHistoryRepo.getInstance().addHistory(batchHistory);
            app.qrStore.deleteByIds(ids);
        }
        return result;
    }

    /**
     * Prints the purchase receipt for app.gemsBalance: the redeemed amount, the remainder paid
     * another way when the redeemed amount is below the total, and the total. It then shows a
     * ResultNotice chosen by whether the result code is 1.
     */
    public final void printGemsPurchase() {
        restoreFont();
        TerminalApp app = MessageRouter.app;

        byte paymentType = app.gemsBalance.getPaymentMethod();
        String payWithLabel = "";
        // Payment methods 2, 3 and 1 set both the heading suffix and, below, the label of the
        // remainder line. Any other value leaves both empty.
        String payWith = paymentType == 2 ? " using Card" : paymentType == 3 ? " using QR" : paymentType == 1 ? " using Cash" : "";

        printHeader("Purchase with Gems".concat(payWith), false);

        try {
            Date ts = new Date(app.gemsBalance.getTimestamp());

            printJustifiedPair(
                    "DATE: " + new SimpleDateFormat("MMM,dd,yyyy", Locale.ENGLISH).format(ts),
                    "TIME: " + new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(ts));
        } catch (Exception e) {
            e.printStackTrace();
        }
        printJustifiedPair("INVOICE:", app.gemsBalance.getInvoiceNumber());
        printJustifiedPair("CUSTOMER ID:", app.gemsBalance.getCustomerId());
        newLine();

        Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.gemsBalance.getCurrencyCode()));

        printJustifiedPair(
                "REDEEM:",
                currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(), app.gemsBalance.getRedeemAmount()));

        // Example: a total of 5000 and a redeemed amount of 2000 print a remainder of 3000 minor
        // units under the label for the payment method. A redeemed amount equal to the total
        // prints no remainder line.
        if (app.gemsBalance.getRedeemAmount() < app.gemsBalance.getTotalAmount()) {
            if (paymentType == 2) {
                payWithLabel = "PAY WITH CARD:";
            } else if (paymentType == 3) {
                payWithLabel = "PAY WITH QR:";
            } else if (paymentType == 1) {
                payWithLabel = "PAY WITH CASH";
            }

            printJustifiedPair(
                    payWithLabel,
                    currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(),
                            app.gemsBalance.getTotalAmount() - app.gemsBalance.getRedeemAmount()));
        }

        toggleSize(true);
        printJustifiedPair(
                "TOTAL:",
                currencyInfo.getAlphaCode() + " " + FormatUtils.formatScaled(currencyInfo.getMinorUnits(), app.gemsBalance.getTotalAmount()));
        toggleSize(false);
        newLine();

        setAlign(1);
        if (app.transType == 152 || app.transType == 147) {
            printLine("DUPLICATED");
        }

        if (app.pendingFlags == 0) {
            printLine("MERCHANT COPY");
        } else if (app.pendingFlags == 1) {
            printLine("CUSTOMER COPY");
        }

        ResultNotice.show(app.gemsBalance.getResultCode() == 1 ? "عملية مرفوضة" : "عملية مقبولة");
        setBold(0);
        feedLines(1);
    }

    /**
     * Adds one count and amount under brand and then currency, creating the inner map on first
     * use. An empty brand or currency, or an amount of zero or less, is ignored entirely, so
     * neither the count nor the brand key appears.
     */
    public static void addBrandCountAmount(HashMap<String, HashMap<String, Pair<Integer, BigDecimal>>> map,
                                           String brand, String currency, long amount) {
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(currency) && amount > 0L) {
            HashMap<String, Pair<Integer, BigDecimal>> brandMap = map.get(brand);
            if (brandMap == null) {
                brandMap = new HashMap<>();
            }
            addCountAmount(brandMap, currency, amount);
            map.put(brand, brandMap);
        }
    }

    /**
     * Formats the amount and tip of the current transaction; first is the amount, second the tip.
     */
    public static Pair<String, String> formatAmountTip() {
        TerminalApp app = MessageRouter.app;
        Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));
        int type = app.currentTrans.getTransType();
        long amount = app.currentTrans.getAmount();
        long tipAmount = app.currentTrans.getTipAmount();
        if (!TextUtils.isEmpty(app.currentTrans.getForeignCurrencyCode())) {
            currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getForeignCurrencyCode()));
            amount = app.currentTrans.getField9();
            if (app.currentTrans.getForeignTipAmount() > 0L) {
                amount -= app.currentTrans.getForeignTipAmount();
            }
        }
        // Type 102 is judged by its subType here. Effective types 9, 10, 11 and 20 blank the
        // amount, leaving only the tip.
        if (type == 102) {
            type = app.currentTrans.getSubType();
        }
        if (type == 9 || type == 11 || type == 10 || type == 20) {
            amount = 0L;
        }
        String tipStr = "";
        String amountStr;
        if (amount > 0L) {
            amountStr = FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), amount, true);
        } else {
            amountStr = "";
        }
        // Example: amount 10000 and tip 1500 give an amount string for 8500 and a tip string for
        // 1500, while a blanked amount still leaves the tip printed. The tip is getTipAmount in
        // every case, formatted with the minor units of the chosen currency.
        if (tipAmount > 0L) {
            tipStr = FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), tipAmount, true);
            if (amount > 0L) {
                amountStr = FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), amount - tipAmount, true);
            }
        }
        // The sign follows the record's own type: 102 and 19 get a minus before the alpha code, as
        // in -USD followed by the amount. Empty strings stay empty and get no code.
        if (app.currentTrans.getTransType() != 102 && app.currentTrans.getTransType() != 19) {
            if (!TextUtils.isEmpty(amountStr)) {
                amountStr = currencyInfo.getAlphaCode() + " " + amountStr;
            }
            if (!TextUtils.isEmpty(tipStr)) {
                tipStr = currencyInfo.getAlphaCode() + " " + tipStr;
            }
        } else {
            if (!TextUtils.isEmpty(amountStr)) {
                amountStr = "-" + currencyInfo.getAlphaCode() + " " + amountStr;
            }
            if (!TextUtils.isEmpty(tipStr)) {
                tipStr = "-" + currencyInfo.getAlphaCode() + " " + tipStr;
            }
        }
        return new Pair<>(amountStr, tipStr);
    }

    /**
     * Creates the shared instance the first time it is found null, and returns it afterwards.
     */
    public static PrinterService getInstance() {
        if (null == instance) {
            synchronized (PrinterService.class) {
                instance = new PrinterService();
            }
        }
        return instance;
    }

    /**
     * Adds one record to a currency's count and sum, where a missing entry starts at zero.
     * Example: adding 1500 and then 250 under USD leaves a count of 2 and a sum of 1750. An empty
     * currency code or an amount of zero or less changes nothing, which is why zero tips are never
     * counted.
     */
    public static void addCountAmount(HashMap<String, Pair<Integer, BigDecimal>> map, String currency, long amount) {
        if (!TextUtils.isEmpty(currency) && amount > 0L) {
            BigDecimal sum = BigDecimal.valueOf(0L);
            Pair<Integer, BigDecimal> pair = map.get(currency);
            int count;
            if (pair != null) {
                count = pair.first;
                sum = pair.second;
            } else {
                count = 0;
            }
            count++;
            BigDecimal newSum = sum.add(BigDecimal.valueOf(amount));
            map.put(currency, new Pair<>(count, newSum));
        }
    }

    /**
     * Prints the common header: an optional large bold heading, a fixed demo line, and the
     * merchant name, address and TEL- phone from config keys 0, 27 and 29 when they are non-empty.
     * Then it prints the terminal id from key 2 and the merchant number from key 73 when useAmex
     * is set, otherwise from key 1. It ends with left alignment, normal size and normal weight.
     */
    public final void printHeader(String heading, boolean useAmex) {
        logLogoSize();
        setAlign(1);
        setBold(1);
        toggleSize(true);
        if (!TextUtils.isEmpty(heading)) {
            printLine(heading);
        }
        toggleSize(false);
        setBold(0);

        printLine("OFFLINE-DEMO!!");

        ConfigStore config = MessageRouter.config;
        String merchantName = config.getString(0);
        if (!TextUtils.isEmpty(merchantName)) {
            printLine(merchantName);
        }
        String merchantAddress = config.getString(27);
        if (!TextUtils.isEmpty(merchantAddress)) {
            printLine(merchantAddress);
        }
        String merchantPhone = config.getString(29);
        if (!TextUtils.isEmpty(merchantPhone)) {
            printLine("TEL-" + merchantPhone);
        }
        newLine();

        setAlign(0);

        printJustifiedPair("TERMINAL ID:", config.getString(2));
        printJustifiedPair("MERCHANT #:", config.getString(useAmex ? 73 : 1));
    }

    /**
     * Prints the mini-statement records of app.currentTrans below a merchant and card block, in
     * the currency of its field8.
     */
    public final void printMiniStatement() {
        logLogoSize();
        setBold(1);
        setAlign(1);
        printLine("MINI-STATEMENT RECORDS");
        setBold(0);
        setDoubleHeight(0);
        setAlign(0);

        TerminalApp app = MessageRouter.app;
        Currencies.CurrencyInfo currencyInfo = Currencies.findByNumericCode(Integer.parseInt(app.currentTrans.getField8()));

        final ConfigStore cfg = MessageRouter.config;
        printFieldById(R.string.merchant_name_tag, cfg.getString(0));
        printFieldById(R.string.merchant_address_tag, cfg.getString(27));
        printFieldById(R.string.mid_tag, cfg.getString(1));
        printPair(TerminalApp.getResString(R.string.tid_tag), cfg.getString(2));
        printFieldById(R.string.date_time_tag, app.formatDateTime());
        printFieldById(R.string.pan_tag, FormatUtils.maskSensitive(app.currentTrans.getPan()));
        printFieldById(R.string.currency_tag, currencyInfo.getAlphaCode());

        printRepeatedChar('=');
        printLine("DATE      OPERATOR CODE        AMOUNT");

        for (TransDetailInfo.MinistateRecord ministate : app.currentTrans.getMinistateRecords()) {
            // Each row pads date, operation code and amount to 10, 17 and 12 characters. Longer
            // values are not cut, so they push the row wider.
            printLine(String.format(Locale.ENGLISH, "%-10s%-17s%-12s", ministate.getDate(),
                    ministate.getOperationCode(), FormatUtils.formatScaledGrouped(currencyInfo.getMinorUnits(), ministate.getAmountValue(), true)));
        }
    }

    /**
     * Dumps configuration values from MessageRouter.config as label and value pairs. Each line
     * reads its key through getString, getInt or getBoolean, and the same number appears with
     * different getters on different lines, such as 27 for MERCHANT ADDRESS and for RECEIPT FONT.
     * A key must therefore be read with the getter its line uses.
     */
    public final void printPosParameters() {
        setAlign(1);
        setBold(1);
        restoreFont();
        printLine("POS PARAMETER");
        setBold(0);
        setAlign(0);
        newLine();
        ConfigStore config = MessageRouter.config;
        printJustifiedPair("MERCHANT NAME:", config.getString(0));
        printJustifiedPair("MERCHANT ADDRESS:", config.getString(27));
        printJustifiedPair("MERCHANT PHONE:", config.getString(29));
        printJustifiedPair("MERCHANT ID:", config.getString(1));
        printJustifiedPair("TERMINAL ID:", config.getString(2));
        printJustifiedPair("AMEX TERMINAL ID:", config.getString(73));
        printJustifiedPair("HOST/IP:", config.getString(3));
        printJustifiedPair("PORT:", "" + config.getInt(18));
        printJustifiedPair("USE SSL:", config.getBoolean(106) ? "YES" : "NO");
        printJustifiedPair("SOCKET TIMEOUT:", config.getInt(13) + " (S)");
        printJustifiedPair("TMK INDEX:", "" + config.getInt(14));
        printJustifiedPair("EWK INDEX:", "" + config.getInt(36));
        printJustifiedPair("HOST KEY INDEX:", "" + config.getInt(40));
        printJustifiedPair("TERMINAL CAP:", config.getString(13));
        printJustifiedPair("ADDITIONAL CAP:", config.getString(48));
        printJustifiedPair("COUNTRY CODE:", config.getString(15));
        printJustifiedPair("CURRENCY CODE:", config.getString(16));
        printJustifiedPair("MULTI CURRENCY:", config.getBoolean(124) ? "YES" : "NO");
        printJustifiedPair("CONTACTLESS LIMIT:", config.getString(42));
        printJustifiedPair("CONTACTLESS CVM:", config.getString(58));
        printJustifiedPair("CONTACTLESS FLOOR:", config.getString(43));
        printJustifiedPair("TERMINAL FLOOR:", config.getString(45));
        printJustifiedPair("TAC DENIAL:", config.getString(49));
        printJustifiedPair("TAC ONLINE:", config.getString(50));
        printJustifiedPair("TAC DEFAULT:", config.getString(51));
        printJustifiedPair("RISK MANAGE DATA:", config.getString(46));
        printJustifiedPair("TAC DENIAL AMEX:", config.getString(75));
        printJustifiedPair("TAC ONLINE AMEX:", config.getString(76));
        printJustifiedPair("TAC DEFAULT AMEX:", config.getString(77));
        printJustifiedPair("KERNEL CONFIG:", config.getString(47));
        printJustifiedPair("CVM CAP NO CVM:", config.getString(52));
        printJustifiedPair("CVM CAP ON CVM:", config.getString(53));
        printJustifiedPair("FEE ENABLE:", config.getInt(42) == 1 ? "YES" : "NO");
        printJustifiedPair("FEE:", config.getString(59));
        printJustifiedPair("TIP ENABLE:", config.getInt(43) == 1 ? "YES" : "NO");
        printJustifiedPair("MAX TIP PERCENT:", config.getString(65));
        printJustifiedPair("TRACE NUMBER:", "" + config.getInt(22));
        printJustifiedPair("RECEIPT COPY:", "" + config.getInt(6));
        printJustifiedPair("RECEIPT FONT:", "" + config.getInt(27));
        printJustifiedPair("DCC ENABLE:", config.getBoolean(120) ? "YES" : "NO");
        printJustifiedPair("DCC FEE PERCENT:", config.getString(63));
        printJustifiedPair("FORCE ONLINE PIN:", config.getBoolean(122) ? "YES" : "NO");
        printJustifiedPair("MAX TRANSACTIONS:", "" + config.getInt(16));
        printJustifiedPair("DUPLICATE BATCH REPORT:", config.getInt(41) == 1 ? "YES" : "NO");
        printJustifiedPair("PRINT DETAIL BRAND REPORT:", config.getInt(46) == 1 ? "YES" : "NO");
        printJustifiedPair("MAX AUTH-COMP PERCENT:", config.getString(67));
        printJustifiedPair("PRINT TIP BLANK:", config.getInt(45) == 1 ? "YES" : "NO");
        printJustifiedPair("AMEX ENHANCED CTL CAP:", config.getString(71));
        printJustifiedPair("AMEX CTL CAP:", config.getString(72));
        printJustifiedPair("BYPASS PIN:", config.getInt(47) == 1 ? "YES" : "NO");
        printJustifiedPair("OFFLINE TRANS:", config.getInt(48) == 1 ? "YES" : "NO");
        printJustifiedPair("AUTH CLOSE BATCH:", config.getInt(49) == 1 ? "YES" : "NO");
        printJustifiedPair("AUTH CLOSE BATCH TIME:", config.getString(74));
        printJustifiedPair("GEMS URL:", config.getString(78));
        printJustifiedPair("QR URL:", config.getString(84));
        printJustifiedPair("QR TID:", config.getString(83));
        printJustifiedPair("QR QUERY TIMEOUT:", "" + config.getInt(59));
        printJustifiedPair("AUDIT SETTLE FORMAT:", config.getInt(51) == 1 ? "YES" : "NO");
        printJustifiedPair("KEEP PRE-AUTH:", config.getInt(52) == 1 ? "YES" : "NO");
        printJustifiedPair("KEEP PRE-AUTH DAYS:", "" + config.getInt(53));
        printJustifiedPair("SWITCH SIM:", config.getInt(54) == 1 ? "YES" : "NO");
        printJustifiedPair("SWITCH SIM IN TRANS:", config.getInt(55) == 1 ? "YES" : "NO");
        printJustifiedPair("RESET SIM TIME:", config.getString(91));
        printJustifiedPair("SWITCH SIM INTERVAL:", config.getString(92));
        printJustifiedPair("PRE-AUTH PASS:", config.getInt(58) == 1 ? "YES" : "NO");
        printJustifiedPair("AUTH-COMP PASS:", config.getInt(57) == 1 ? "YES" : "NO");
        printJustifiedPair("AMEX REPORT:", config.getInt(60) == 1 ? "YES" : "NO");
        printJustifiedPair("FIXED TIMEZONE:", config.getInt(61) == 1 ? "YES" : "NO");
        printJustifiedPair("REFUND WITH TRANS ID:", config.getInt(62) == 1 ? "YES" : "NO");
        printJustifiedPair("MAX REFUND AMT:", config.getString(94));
        printJustifiedPair("CLOSE BATCH BY BRAND:", config.getInt(63) == 1 ? "YES" : "NO");
        printJustifiedPair("AUTH REPORT:", config.getInt(65) == 1 ? "YES" : "NO");
        printJustifiedPair("AUTH REPORT BY BRAND:", config.getInt(64) == 1 ? "YES" : "NO");
        printJustifiedPair("DECLINED RECEIPT:", config.getInt(66) == 1 ? "YES" : "NO");
        printJustifiedPair("SHOW REVERSAL IN QUERY:", config.getInt(67) == 1 ? "YES" : "NO");
        printJustifiedPair("CLOSE EMPTY BATCH:", config.getInt(68) == 1 ? "YES" : "NO");
        printJustifiedPair("AIDL SKIP PAPER CHECK:", config.getInt(78) == 1 ? "YES" : "NO");

        printDivider();
        setAlign(0);

        String appName = TerminalApp.getAppLabel().toUpperCase();
        String appVer = TerminalApp.getVersionName().toUpperCase();
        printPair(appName, " " + appVer);
        feedLines(2);
    }

    /**
     * Same as printReport with all arguments. The monitor is this instance, and Java monitors are
     * reentrant, so the nested synchronized call does not block.
     */
    public final synchronized int printSafe(int type, boolean closeBatch, String specificBrand,
                                            Long batchHistoryTime) {
        return printReport(type, closeBatch, specificBrand, batchHistoryTime);
    }

    /**
     * Runs printReport with no close, no brand and no history time.
     */
    public final synchronized int printReportDefault(int type) {
        return printReport(type, false, null, null);
    }

    // The forms CupApi calls: printReport(type) = printReportDefault, print = printReport.
    public final synchronized int printReport(int type) {
        return printReportDefault(type);
    }

    /**
     * Alias of printReport with the full argument list.
     */
    public final synchronized int print(int type, boolean closeBatch, String specificBrand,
                                        Long batchHistoryTime) {
        return printReport(type, closeBatch, specificBrand, batchHistoryTime);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Log.d("PrinterService", "Received message: " + msg);
        return true;
    }
}
