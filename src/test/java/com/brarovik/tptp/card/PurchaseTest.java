package com.brarovik.tptp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.payment.db.TransBase;
import host.PaymentHost;

/**
 * Purchase from the home tile by swipe, chip and tap, and by a chip card inserted on the idle home
 * screen: approved online by the host, saved and counted in the batch.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Test
    public void purchaseBySwipeChipAndTap() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();
        TestSupport.config().putBoolean(34, true); // terminal parameter: ask for the PIN

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "1000");
        TestSupport.swipe("5555555555554444", "3112", "101");
        TestSupport.click(home, "Confirm");
        PinPadInterface.keyPin("4321");
        TestSupport.result(home, "Success");
        TransBase swiped = TestSupport.record("5555555555554444", 1000);
        assertEquals(-112, swiped.entryMode);
        assertTrue(swiped.pinVerified != 0);
        assertEquals(249000, host.getBalance("5555555555554444"));

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "2000");
        TestSupport.insertOrTap(1, "4111111111111111", "3012", TestSupport.ONLINE_PIN, null);
        TestSupport.waitForText(home, "411111******1111  USD 20.00", 30000); // the PIN screen shows the chip card
        PinPadInterface.keyPin("1234");
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        assertEquals(5, TestSupport.record("4111111111111111", 2000).entryMode);
        assertEquals(498000, host.getBalance("4111111111111111"));

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "550");
        TestSupport.insertOrTap(2, "5555555555554444", "3112", TestSupport.NO_CVM, null);
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        assertEquals(7, TestSupport.record("5555555555554444", 550).entryMode);
        assertEquals(248450, host.getBalance("5555555555554444"));
        // a chip card inserted on the idle home screen and left in starts a purchase; its offline PIN is right
        TestSupport.insertOnHome("5555555555554444", "3112", TestSupport.OFFLINE_PIN, "4321");
        TestSupport.keyAmount(home, "300");
        TestSupport.waitForText(home, home.getString(R.string.offline_pin_with_counts, 3) + "\n ", 30000);
        PinPadInterface.keyPin("4321");
        TestSupport.waitForText(home, "Success", 60000);
        EMVKernelInterface.removeCard();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the result screen looks for the card every 1.5 s
        TestSupport.result(home, "Success");
        assertEquals(5, TestSupport.record("5555555555554444", 300).entryMode);
        assertEquals(248150, host.getBalance("5555555555554444"));
        assertEquals(4, com.brarovik.cup_lib.preference.TptpBatchInfo.getBatchTotal().debitCount);
    }
}
