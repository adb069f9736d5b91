package com.brarovik.tptp.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;
import com.cloudpos.scanserver.aidl.IScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;

import host.PaymentHost;
import tokmob.TokmobServer;

/**
 * Purchase with gems from its tile: the account typed or scanned, redeem items picked against the
 * amount, the rest paid by card (the redeem follows the card's approval), gems earned on what the
 * card paid, a full gems payment redeemed as the next business, and an earn that failed retried
 * after the next sale.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GemsPurchaseTest {
    @Test
    public void redeemEarnAndRetry() throws Exception {
        TestSupport.config().putInt(71, 1); // Tokmob purchase on
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();
        PaymentHost host = TestSupport.startHost();
        TestSupport.installScanner();
        long card = host.getBalance("4111111111111111");

        // Customer 972-501112222 redeems nothing; the Tokmob service is out, so the earn after the sale fails.
        TestSupport.config().putString(78, "http://127.0.0.1:1/");
        sale(home, "972", "501112222", false, "2000");
        TestSupport.click(home, "Confirm");
        payByCard(home);
        TestSupport.result(home, "Success");
        assertEquals(card -= 2000, host.getBalance("4111111111111111"));
        assertEquals(new BigDecimal("0.00"), tokmob.gems("972", "501112222"));
        TestSupport.config().putString(78, tokmob.url());

        // Customer 962-791234567 pays 20.00: 10.00 with a lunch voucher, 10.00 by card; both customers earn after it.
        sale(home, "962", "791234567", true, "2000");
        Ticks.tickUntil(home, "Lunch voucher");
        TestSupport.click(home.getWindow().getDecorView(), "Lunch voucher");
        TestSupport.click(home, "Confirm");
        payByCard(home);
        TestSupport.result(home, "Success");
        assertEquals(card -= 1000, host.getBalance("4111111111111111"));
        assertEquals(new BigDecimal("15.50"), tokmob.gems("962", "791234567")); // 25 - 10 + 5% of 10
        assertEquals(new BigDecimal("1.00"), tokmob.gems("972", "501112222")); // 5% of 20, retried

        // The same customer scanned pays 2.50 all in gems: the redeem runs as the next business.
        TestSupport.tapTile(home, R.string.purchase_tokmob);
        IScanService.Stub.Local.nextCode("RR-1001");
        TestSupport.click(home, "Scan");
        TestSupport.waitForText(home, "Scanned", 10000);
        home.findViewById(R.id.in_amt_tokmob_cbox).performClick();
        TestSupport.keyAmount(home, "250");
        Ticks.tickUntil(home, "Coffee voucher");
        TestSupport.click(home.getWindow().getDecorView(), "Coffee voucher");
        TestSupport.click(home, "Confirm");
        TestSupport.result(home, "Success");
        assertEquals(new BigDecimal("13.00"), tokmob.gems("962", "791234567"));
        assertEquals(card, host.getBalance("4111111111111111"));
        assertEquals(3, Ticks.gemsRecords().size());
        assertTrue(Ticks.listed(home).contains("USD 2.50")); // the sale without a card record is listed from its gems record
    }

    /** Starts a purchase with gems for the typed account and keys the amount (the redeem screen follows). */
    private static void sale(MainActivity home, String prefix, String phone, boolean redeem, String amount) {
        TestSupport.tapTile(home, R.string.purchase_tokmob);
        TestSupport.waitUntil("Tokmob account row", 10000, () -> home.findViewById(R.id.in_amt_tokmob_account) != null);
        home.findViewById(R.id.in_amt_tokmob_phone_prefix).performClick();
        TestSupport.answer(prefix);
        home.findViewById(R.id.in_amt_tokmob_account).performClick();
        TestSupport.answer(phone);
        if (redeem) {
            home.findViewById(R.id.in_amt_tokmob_cbox).performClick();
        }
        TestSupport.keyAmount(home, amount);
    }

    private static void payByCard(MainActivity home) {
        TestSupport.insertOrTap(1, "4111111111111111", "3012", TestSupport.NO_CVM, null);
        TestSupport.waitUntil("card read", 30000, () -> TestSupport.texts(home).contains("OK"));
        EMVKernelInterface.removeCard();
    }
}
