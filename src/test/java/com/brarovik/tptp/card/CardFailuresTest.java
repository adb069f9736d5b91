/*
 * Drives five purchases that must each end without an approved record: an unknown card and an
 * overdrawn card that the host declines, an offline PIN keyed wrong until the card's counter runs
 * out, a cancel from the amount screen and a card screen left to time out. The host balances
 * confirm that nothing was taken for the declined cards. A final pass over every stored record
 * checks that each is marked failed.
 */
package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.payment.db.TransBase;
import host.PaymentHost;

/**
 * A purchase that ends on the result screen without an approved record: host declines (unknown
 * card, insufficient funds), a wrong offline PIN, a cancel on the amount screen, a card read timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFailuresTest {
    @Test
    public void failedPurchases() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "1000");
        TestSupport.swipe("4000000000000002", "3112", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Invalid card number");

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "5000");
        TestSupport.swipe("4012888888881881", "3012", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Not sufficient funds");
        // 5000 asked of a card holding 1500: the host refuses and the balance is left as it was.
        assertEquals(1500, host.getBalance("4012888888881881"));

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "700");
        TestSupport.insertOrTap(1, "5555555555554444", "3112", TestSupport.OFFLINE_PIN, "4321");
        // The first PIN screen shows a count of 3 and a blank line where the wrong-PIN notice goes
        // on later tries.
        TestSupport.waitForText(home, home.getString(R.string.offline_pin_with_counts, 3) + "\n ", 30000);
        // Three wrong PINs: after the first and second the screen returns showing 2, then 1; after
        // the third (triesLeft 0) no PIN screen is awaited and the card declines.
        for (int triesLeft = 2; triesLeft >= 0; triesLeft--) {
            PinPadInterface.keyPin("1111");
            if (triesLeft > 0) { // the PIN screen again, with the card's try counter
                TestSupport.waitForText(home, home.getString(R.string.offline_pin_with_counts, triesLeft) + "\n"
                        + home.getString(R.string.wrong_pin) + " ", 30000);
            }
        }
        TestSupport.result(home, EnumTransErrCode.TransDeclined.getMessage());
        EMVKernelInterface.removeCard();
        // The declined chip purchase leaves the card's host balance untouched at 250000.
        assertEquals(250000, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.purchase);
        // "0.00" is the empty amount entry; going back from it cancels the purchase.
        TestSupport.waitForText(home, "0.00", 30000);
        home.onBackPressed();
        TestSupport.result(home, EnumTransErrCode.UserCancelled.getMessage());

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "800");
        TestSupport.waitForText(home, "Please insert or swipe or tap card", 30000);
        Thread.sleep(60000); // the card screen waits one minute (terminal setting 70)
        TestSupport.result(home, EnumTransErrCode.UserCancelled.getMessage());

        // Every record left by these attempts, whichever way it failed, must carry a nonzero
        // failedFlag, so none counts as approved.
        for (TransBase r : TestSupport.records()) {
            assertTrue(r.pan + " " + r.transAmount + " stored as approved", r.failedFlag != 0);
        }
    }
}
