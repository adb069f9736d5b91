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
 * DCC on a chip card billed in JOD: the host's offer shown and picked (the purchase goes online in
 * JOD) or skipped (in USD, which the host converts); a cash advance's check screen with the host's
 * card verify and fee calculation.
 */
@RunWith(RobolectricTestRunner.class)
public class DccTest {
    @Test
    public void dccOfferFeeCheckAndCardVerify() throws Exception {
        MainActivity home = TestSupport.launchHome();
        PaymentHost host = TestSupport.startHost();
        TestSupport.config().putBoolean(120, true); // DCC
        TestSupport.config().putInt(42, 1); // fees
        TestSupport.moreCardTags.put(0x9F42, new byte[]{0x04, 0x00}); // the card's currency: JOD
        TestSupport.moreCardTags.put(0x5F28, new byte[]{0x04, 0x00}); // its country: Jordan

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "10000");
        TestSupport.insertOrTap(1, "4000000000000077", "3012", TestSupport.NO_CVM, null);
        // 100.00 USD and the 3 % markup at 0.709 JOD to the dollar
        TestSupport.waitForText(home, "Rate: 1 USD = 0.709 JOD", 20000);
        TestSupport.waitForText(home, "JOD 73.027", 1000);
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        TransBase dcc = TestSupport.record("4000000000000077", 73027);
        assertEquals("400", dcc.currencyCode);
        assertEquals(10300, dcc.dccAmount);
        assertEquals(226973, host.getBalance("4000000000000077"));

        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "2000");
        TestSupport.insertOrTap(2, "4000000000000077", "3012", TestSupport.NO_CVM, null);
        TestSupport.waitForText(home, "JOD 14.605", 20000);
        TestSupport.click(home, "Skip");
        TestSupport.result(home, "Success");
        EMVKernelInterface.removeCard();
        assertEquals("840", TestSupport.record("4000000000000077", 2000).currencyCode);
        assertEquals(212793, host.getBalance("4000000000000077"));

        TestSupport.tapTile(home, R.string.cash_advance);
        TestSupport.keyAmount(home, "5000");
        TestSupport.swipe("4000000000000077", "3012", "101");
        TestSupport.click(home, "Confirm");
        TestSupport.click(home, "Card Verify");
        TestSupport.waitForText(home, "Approved", 20000);
        TestSupport.click(home, "Fee Check");
        TestSupport.waitForText(home, "Acquire Fee: USD 1.00\nIssuer Fee: JOD 0.886", 20000);
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        TransBase cash = TestSupport.record("4000000000000077", 5000);
        assertEquals(100, cash.acquireFee);
        assertEquals(886, cash.issuerFee);
        assertEquals(177343, host.getBalance("4000000000000077"));
    }
}
