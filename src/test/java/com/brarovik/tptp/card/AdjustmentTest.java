/*
 * Runs two adjustments against the test host and checks the receipt, the stored records and the
 * card balances for each. A purchase of 40.00 is made, then adjusted by its transaction id with a
 * 5.00 tip, so the new record, the receipt total and the host balance all carry 45.00. A cash
 * advance of 100.00 is made, then adjusted to 80.00 after the card is swiped again. The adjustment
 * records are read back by position in the stored record list, so the order of the steps here
 * fixes which index each record has.
 */
package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.payment.db.TransBase;
import host.PaymentHost;

/**
 * Purchase adjustment (a tip added to the original, found by its transaction id) and cash advance
 * adjustment (a new amount, the card read again) from their home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustmentTest {
    @Test
    public void purchaseAndCashAdvanceAdjustments() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "4000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        TestSupport.tapTile(home, R.string.purchase_adjustment);
        TestSupport.enterText(home, TestSupport.record("5555555555554444", 4000).transactionId);
        TestSupport.waitForText(home, "Please confirm the transaction", 10000);
        TestSupport.click(home, "Confirm");
        // Clearing the printer lines before the tip is keyed leaves only the adjustment receipt
        // for the total check below.
        PrinterInterface.lines.clear();
        TestSupport.keyAmount(home, "500"); // the tip
        TestSupport.result(home, "Success");
        // the receipt totals the adjusted amount
        assertTrue(PrinterInterface.lines.toString(), PrinterInterface.lines.stream().anyMatch(l -> l.matches("\\[L x2\\] TOTAL +USD 45\\.00")));
        // Index 1 is the adjustment, after the original purchase at 0; its otherAmount holds the
        // full adjusted total (4000 + 500), not the tip alone.
        TransBase adjust = TestSupport.records().get(1);
        assertEquals(9, adjust.transType);
        assertEquals(4500, adjust.otherAmount);
        // The original is kept unchanged in amount and only flagged as adjusted, which is why it
        // can still be found by its 4000 amount.
        assertEquals(1, TestSupport.record("5555555555554444", 4000).adjustFlag);
        assertEquals(245500, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.cash_advance);
        TestSupport.keyAmount(home, "10000");
        TestSupport.swipe("4111111111111111", "3012", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        TestSupport.tapTile(home, R.string.cash_advance_adjustment);
        TestSupport.enterText(home, TestSupport.record("4111111111111111", 10000).transactionId);
        TestSupport.keyAmount(home, "8000"); // the new amount
        TestSupport.swipe("4111111111111111", "3012", "101");
        // Cleared after the swipe so that the match below sees only the receipt printed once
        // Confirm is pressed.
        PrinterInterface.lines.clear();
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertTrue(PrinterInterface.lines.toString(), PrinterInterface.lines.stream().anyMatch(l -> l.matches("\\[L x2\\] TOTAL +USD 80\\.00")));
        // Index 3 follows the purchase, its adjustment and the cash advance itself; otherAmount is
        // the new amount 8000, replacing the original 10000.
        adjust = TestSupport.records().get(3);
        assertEquals(11, adjust.transType);
        assertEquals(8000, adjust.otherAmount);
        assertEquals(492000, host.getBalance("4111111111111111"));
    }
}
