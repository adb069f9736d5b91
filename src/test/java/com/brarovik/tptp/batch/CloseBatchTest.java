package com.brarovik.tptp.batch;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.TerminalApp;
import app.payment.db.TransBase;
import app.settlement.CloseBatchHistoryRepo;
import host.PaymentHost;
import transaction.Transaction;

/**
 * The drawer's batch totals and close batch against the host: a reversed purchase, an offline
 * approval (uploaded first) and a declined sale in the batch, and a purchase the host approved but
 * the terminal never recorded: the host finds the batch out of balance, the terminal uploads it
 * (without the declined sale); at the next close the totals agree, the batch closes, its records
 * are marked batched, its settlement kept for reprints and the next batch begins; an empty batch is
 * closed only when the settings allow it; a close day closes batch, shift and day.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseBatchTest {
    private final TerminalApp app = TerminalApp.instance;
    private MainActivity home;

    @Test
    public void closeBatchShiftAndDay() throws Exception {
        PaymentHost host = startHost();
        home = launchHome();
        purchase("5555555555554444", "3112", "1000");
        purchase("4111111111111111", "3012", "2500");
        tapTile(home, R.string.menu_reversal); // the second one reversed: out of both totals
        answerDialog("000000");
        enterText(home, record("4111111111111111", 2500).transactionId);
        waitUntil("the original's details", 20000, () -> !texts(home).contains("Please input original transaction id"));
        click(home, "Confirm");
        result(home, "Success");
        tapTile(home, R.string.purchase); // declined: not in the batch
        keyAmount(home, "2000");
        swipe("4012888888881881", "3012", "101");
        click(home, "Confirm");
        result(home, "Not sufficient funds");
        // a purchase the host approved but the terminal never recorded: its answer lost, its
        // reversal cleared from the settings
        host.cutLine();
        tapTile(home, R.string.purchase);
        keyAmount(home, "4321");
        insertOrTap(1, "4111111111111111", "3012", NO_CVM, null);
        result(home, "Host response timeout");
        EMVKernelInterface.removeCard();
        host.restoreLine();
        openSettings(home);
        home.findViewById(R.id.setting_item_clear).performClick();
        waitUntil("the choice", 10000, () -> texts(dialog()).contains("Reversal"));
        click(dialog(), "Reversal");
        waitUntil("cleared", 10000, () -> !new File(app.filesDir, "reversal.txt").exists() && !app.reversalPending);
        home.onBackPressed();
        waitUntil("the home screen", 10000, () -> home.findViewById(R.id.home_navigation) != null);
        // an approval the card gives offline (below the floor limit of the host's AID download)
        Transaction.getInstance().startTransaction(EnumCommand.DownloadAID);
        result(home, "Success");
        tapTile(home, R.string.purchase);
        keyAmount(home, "300");
        insertOrTap(1, "4012888888881881", "3012", NO_CVM, null);
        result(home, "Success");
        EMVKernelInterface.removeCard();

        drawer(R.id.nvi_menu_batch_totals);
        result(home, "Success");
        drawer(R.id.nvi_menu_close_batch);
        answerDialog("000000"); // supervisor
        result(home, "995 Transaction failed"); // out of balance: the offline approval, then the batch uploaded
        assertEquals(1200, host.getBalance("4012888888881881"));
        assertEquals(1, TptpBatchInfo.getBatchNum());
        PrinterInterface.lines.clear();
        drawer(R.id.nvi_menu_close_batch);
        answerDialog("000000");
        result(home, "Success"); // in balance
        assertTrue(PrinterInterface.lines.containsAll(List.of("[C B x2] CLOSE BATCH REPORT", "[L] BATCH NUMBER: 001",
                "[L B] DEBITS COUNT: 2", "[L B] DEBITS AMOUNT: 13.00", "[L B] REVERSAL COUNT: 1")));
        for (TransBase record : records()) {
            assertEquals(1, record.batchFlag);
        }
        assertEquals(2, record("4012888888881881", 300).offlineFlag);
        String[] closed = CloseBatchHistoryRepo.getInstance().store.allKeys();
        assertEquals("1", CloseBatchHistoryRepo.getInstance().getHistory(Long.parseLong(closed[0])).getBatchNumber());
        assertEquals(2, TptpBatchInfo.getBatchNum());
        assertEquals(0, TptpBatchInfo.getBatchTotal().debitCount);

        // an empty batch: refused, then closed once the settings allow it
        config().putInt(68, 0);
        drawer(R.id.nvi_menu_close_batch);
        answerDialog("000000");
        waitUntil("the refusal", 30000, () -> texts(dialog()).contains("No transaction in terminal"));
        assertEquals(2, TptpBatchInfo.getBatchNum());
        config().putInt(68, 1);
        drawer(R.id.nvi_menu_close_batch);
        answerDialog("000000");
        result(home, "Success");
        assertEquals(3, TptpBatchInfo.getBatchNum());

        // a close day with a batch open closes the batch, then the shift, then the day
        purchase("5555555555554444", "3112", "700");
        Transaction.getInstance().startTransaction(EnumCommand.CloseDay);
        result(home, "Success");
        assertEquals(4, TptpBatchInfo.getBatchNum());
        assertEquals(2, TptpBatchInfo.getShiftNum());
        assertEquals(0, TptpBatchInfo.getDayTotal().debitCount);
        host.close();
    }

    private void purchase(String pan, String expiry, String amount) {
        tapTile(home, R.string.purchase);
        keyAmount(home, amount);
        swipe(pan, expiry, "101");
        click(home, "Confirm");
        result(home, "Success");
    }

    private void drawer(int id) {
        NavigationView drawer = home.findViewById(R.id.home_navigation);
        drawer.getMenu().performIdentifierAction(id, 0);
    }
}
