/*
 * Runs a manual reversal, a refund and a lost host answer on one home screen, with balances
 * carried from step to step. The lost answer leaves a failed record on the terminal while the host
 * has already taken the money. Restoring the line and starting another purchase is what gives that
 * money back.
 */
package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.payment.db.TransBase;
import host.PaymentHost;

/**
 * Manual reversal and merchandise return (each behind its password) from their home tiles, and the
 * automatic reversal of a purchase whose answer was lost, sent before the next purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class VoidRefundReversalTest {
    @Test
    public void reversalRefundAndLostAnswer() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "5000");
        TestSupport.swipe("4111111111111111", "3012", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        // 500000 less the 5000 purchase.
        assertEquals(495000, host.getBalance("4111111111111111"));
        TestSupport.tapTile(home, R.string.menu_reversal);
        TestSupport.answerDialog("000000"); // the reversal password
        TestSupport.enterText(home, TestSupport.record("4111111111111111", 5000).transactionId);
        TestSupport.waitForText(home, "Please confirm the transaction", 10000);
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertEquals(500000, host.getBalance("4111111111111111"));
        // The reversal marks the purchase voided. It is also saved as its own record with type
        // 102, second in the stored list.
        assertEquals(1, TestSupport.record("4111111111111111", 5000).voidFlag);
        assertEquals(102, TestSupport.records().get(1).transType);

        TestSupport.tapTile(home, R.string.merchandise_return);
        TestSupport.answerDialog("000000"); // the refund password
        TestSupport.keyAmount(home, "1500");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertEquals(19, TestSupport.record("5555555555554444", 1500).transType);
        // The refund adds its 1500 to this card, so 250000 becomes 251500.
        assertEquals(251500, host.getBalance("5555555555554444"));

        // the host approves the purchase, but the line goes down before its answer
        host.cutLine();
        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "2500");
        TestSupport.insertOrTap(1, "4111111111111111", "3012", TestSupport.NO_CVM, null);
        TestSupport.result(home, "Host response timeout");
        EMVKernelInterface.removeCard();
        // The host booked the 2500, taking the card from 500000 to 497500, even though the
        // terminal saw a timeout and flagged its record as failed.
        assertEquals(497500, host.getBalance("4111111111111111"));
        assertTrue(TestSupport.record("4111111111111111", 2500).failedFlag != 0);
        host.restoreLine();
        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "1000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        // The lost purchase's reversal has put the first card back to 500000. This 1000 purchase
        // took the second card from 251500 to 250500.
        assertEquals(500000, host.getBalance("4111111111111111"));
        assertEquals(250500, host.getBalance("5555555555554444"));
    }
}
