package com.brarovik.tptp.print;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.TerminalApp;
import transaction.Transaction;

/**
 * The drawer's Print menu: each entry prints the records and settings of this run (JOD, 3 decimals),
 * and the previous batches of the day (one closed with the host, one of a declined purchase closed
 * on the terminal) are reprinted with their figures.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintMenuTest {
    private final TerminalApp app = TerminalApp.instance;
    private MainActivity home;

    @Test
    public void printMenuPrintsTheRecordsOfTheRun() throws Exception {
        home = launchHome();
        startHost();
        config().putString(0, "CORNER SHOP");
        config().putInt(60, 1); // AMEX report
        config().putInt(71, 1); // gems
        config().putInt(64, 1); // pre-auth report by brand
        // a batch of one approved purchase is closed with the host, its settlement kept for all brands
        tapTile(home, R.string.purchase);
        keyAmount(home, "1250");
        swipe("4111111111111111", "3012", "101");
        click(home, "Confirm");
        result(home, "Success");
        ((NavigationView) home.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(R.id.nvi_menu_close_batch, 0);
        answerDialog("000000"); // supervisor
        result(home, "Success");
        config().putString(16, "400");
        // a batch of one declined purchase is closed on the terminal and kept in the close-batch history
        book(1, "4012888888881881", 900);
        app.saveFailedTrans();
        Transaction.getInstance().startCommand(EnumCommand.CLoseBatch);
        waitUntil("the batch closed", 20000, () -> !Transaction.getInstance().transExecuting);
        book(38, "", 700);
        String any = book(1, "5105105105105100", 2000).getInvoiceNum();
        app.gemsBalance.setTotalAmt(2000);
        save(true);
        book(1, "378282246310005", 7000);
        save(false);
        book(1, "5555555555554444", 2000);
        save(false);
        book(2, "4111111111111111", 5000);
        save(false);
        book(19, "4111111111111111", 300);
        save(false);
        book(1, "4111111111111111", 1250);
        save(false);
        NavigationView drawer = home.findViewById(R.id.home_navigation);
        drawer.getMenu().performIdentifierAction(R.id.nvi_menu_print, 0);
        waitForText(home, home.getString(R.string.print_parameter), 10000);

        print(R.string.print_parameter, "MERCHANT NAME: +CORNER SHOP", "CURRENCY CODE: +400");
        print(R.string.print_last_trans, "\\[L x2\\] 411111\\*\\*\\*\\*\\*\\*1111", "\\[L x2\\] TOTAL +JOD 1\\.250", "\\[R\\] DUPLICATED");
        print(R.string.print_any_trans);
        answer(any);
        waitFor("Purchase with Gems", "\\[bitmap 384x\\d+\\]", "\\[L x2\\] 510510\\*\\*\\*\\*\\*\\*5100", "\\[L x2\\] TOTAL +JOD 2\\.000");
        print(R.string.print_summary, "\\[C B x2\\] QR TOTAL", "\\[L\\] QR PAY +1 +JOD 0\\.700", "TOTAL AMOUNT +JOD 0\\.950",
                "TOTAL AMOUNT +JOD 4\\.950", "\\[C B x2\\] AMEX TOTAL", "SALES +1 +JOD 7\\.000", "GEMS SALE +1 +JOD 2\\.000");
        print(R.string.print_detail_trans, "\\[C B x2\\] QR DETAIL", "Tokmob QR Pay +4242", "378282\\*\\*\\*\\*\\*0005 +AMEX",
                "DEC .* -JOD 0\\.300", "\\[L\\] GEMS SALE .*");
        print(R.string.print_auth_report);
        waitUntil("the brands", 10000, () -> texts(dialog()).contains("MasterCard"));
        click(dialog(), "Visa");
        waitFor("VISA Pre-Auth TOTAL", "PRE AUTH +1 +JOD 5\\.000");
        // the brand chosen for that report is not kept for the next: the summary has every brand again
        print(R.string.print_summary, "\\[C B x2\\] TRANSACTION TOTAL", "TOTAL AMOUNT +JOD 4\\.950");

        print(R.string.print_previous_batch);
        pickDay(0);
        // both settlements of the day; the one printed for all brands, last, with its figures
        waitFor("\\[C B x2\\] TRANSACTION TOTAL", "\\[C B\\] DUPLICATED", "SALES +1 +USD 12\\.50", "TOTAL AMOUNT +USD 12\\.50");
        print(R.string.print_previous_batch);
        pickDay(-1);
        waitUntil("the message", 10000, () -> texts(dialog()).contains("Previous close batch record not found"));
        assertTrue(PrinterInterface.lines.isEmpty());
    }

    private void print(int entry, String... expected) {
        PrinterInterface.lines.clear();
        click(home.getWindow().getDecorView(), home.getString(entry));
        waitFor(expected);
    }

    private void waitFor(String... expected) {
        for (String line : expected) {
            waitUntil(line + " in " + PrinterInterface.lines, 20000,
                    () -> PrinterInterface.lines.stream().anyMatch(l -> l.matches(".*" + line)));
        }
        waitUntil("the print's end", 20000, () -> expected.length == 0 || !Transaction.getInstance().transExecuting);
    }

    private void pickDay(int days) {
        waitUntil("the date picker", 10000, () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A transaction of this run, stamped as Business starts it and answered by the host (no save yet). */
    private app.payment.db.TransDetailInfo book(int type, String pan, long amount) {
        long second = System.currentTimeMillis() / 1000;
        // invoice numbers are stamped to the second
        waitUntil("the next second", 5000, () -> System.currentTimeMillis() / 1000 > second);
        app.resetState();
        app.updateCalendar();
        app.setTransType(type);
        app.currentTrans.transType = type;
        app.currentTrans.copyFromAppState();
        app.currentTrans.setTransAmount(amount);
        app.currentTrans.setPan(pan);
        app.currentTrans.setRrn(String.format("%012d", second % 1000000));
        app.currentTrans.setAuthCode(String.format("%06d", second % 1000000));
        if (type == 38) {
            app.currentTrans.setTokmobFlag((byte) 1);
            app.saveTrans.setAmount(amount);
            app.saveTrans.setTransStatus("Paid");
            app.saveTrans.setTransId(4242L);
            app.onlineSuccessInternal();
        }
        return app.currentTrans;
    }

    /** The approval booked as ProcessOnline books it (a gems sale also goes to the Tokmob store). */
    private void save(boolean gems) {
        app.currentTrans.setTokmobFlag((byte) (gems ? 1 : 0));
        app.onlineSuccessInternal();
    }
}
