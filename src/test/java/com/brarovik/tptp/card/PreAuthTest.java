/*
 * Drives a pre-authorisation through its follow-ups on one home screen and host. Each follow-up
 * names its original by the transaction id read from that original's saved record. The held amount
 * stays off the card's host balance, which falls only at completion. A second pre-auth is
 * completed and then that completion is cancelled, which restores the balance. A last pre-auth is
 * keyed by hand once manual PAN entry is turned on.
 */
package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;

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
 * Pre-authorisation (the host holds the amount), auth increment and completion (the original found
 * by its transaction id), the pre-auth cancel of a completion, and a pre-auth by manual PAN, from
 * their home tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class PreAuthTest {
    @Test
    public void preAuthIncrementCompletionAndCancel() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();

        TestSupport.tapTile(home, R.string.pre_auth);
        TestSupport.keyAmount(home, "10000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        TransBase auth = TestSupport.record("5555555555554444", 10000);
        assertEquals(2, auth.transType);
        // The pre-auth leaves the balance at 250000: the hold does not lower it, and only the
        // completion below does.
        assertEquals(250000, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.auth_increment);
        TestSupport.enterText(home, auth.transactionId);
        TestSupport.keyAmount(home, "2000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        // The increment's record points back to the pre-auth through its old transaction id.
        assertEquals(auth.transactionId, TestSupport.record("5555555555554444", 2000).oldTransactionId);

        complete(home, auth, "11500"); // more than the pre-auth: the increment's hold covers it
        TransBase completion = TestSupport.record("5555555555554444", 11500);
        assertEquals(3, completion.transType);
        assertEquals(auth.transactionId, completion.oldTransactionId);
        // 250000 less the 11500 completed gives 238500. The 10000 pre-auth plus the 2000 increment
        // make 12000 held, which is enough for 11500.
        assertEquals(238500, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.pre_auth);
        TestSupport.keyAmount(home, "3000");
        TestSupport.insertOrTap(1, "4111111111111111", "3012", TestSupport.NO_CVM, null);
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        Thread.sleep(1000); // a record's transaction id is its start second: the completion's differs
        complete(home, TestSupport.record("4111111111111111", 3000), "2500");
        // Only the 2500 completed is taken, so 500000 less 2500 leaves 497500.
        assertEquals(497500, host.getBalance("4111111111111111"));

        TestSupport.tapTile(home, R.string.auth_cancel);
        // The record with amount 2500 is the completion, so the completion's id is cancelled, not
        // the pre-auth's.
        TestSupport.enterText(home, TestSupport.record("4111111111111111", 2500).transactionId);
        TestSupport.waitForText(home, "Please confirm the transaction", 10000);
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        // The cancel returns the 2500 to the card and marks the completion record voided.
        assertEquals(500000, host.getBalance("4111111111111111"));
        assertEquals(1, TestSupport.record("4111111111111111", 2500).voidFlag);

        TestSupport.config().putBoolean(22, true); // manual PAN: the pre-auth's card prompt offers it
        TestSupport.tapTile(home, R.string.pre_auth);
        TestSupport.keyAmount(home, "1500");
        TestSupport.click(home, "Manual");
        TestSupport.enterText(home, "378282246310005");
        TestSupport.enterText(home, "1231"); // expiry MMYY
        TestSupport.result(home, "Success");
        TransBase manual = TestSupport.record("378282246310005", 1500);
        assertEquals(2, manual.transType);
        // The hand-keyed card still saves a record of type 2, like the swiped pre-auth, but with
        // its own entry mode.
        assertEquals(1, manual.entryMode);
    }

    /**
     * Completes the given pre-authorisation. Its transaction id is entered and the original is
     * confirmed before the final amount is keyed, so that amount may differ from the held one.
     */
    private static void complete(MainActivity home, TransBase auth, String amount) {
        TestSupport.tapTile(home, R.string.pre_auth_complete);
        TestSupport.enterText(home, auth.transactionId);
        TestSupport.waitForText(home, "Please confirm the transaction", 10000);
        TestSupport.click(home, "Confirm");
        TestSupport.keyAmount(home, amount);
        TestSupport.result(home, "Success");
    }
}
