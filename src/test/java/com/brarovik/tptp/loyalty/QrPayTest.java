package com.brarovik.tptp.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import tokmob.TokmobServer;

/** QR pay from the home tile: the QR shown and polled until the customer paid, cancelled by the cashier, auto-cancelled after the QR timeout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPayTest {
    @Test
    public void payCancelAndTimeOut() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();

        TestSupport.tapTile(home, R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, "1250");
        Ticks.tickUntil(home, "Waiting");
        String paid = tokmob.lastOrderCode();
        tokmob.pay(paid);
        Ticks.tickUntil(home, "Success");
        System.out.println("TEXTS A " + TestSupport.texts(home));
        TestSupport.result(home, "Success");
        assertEquals("Paid", tokmob.orderStatus(paid));
        assertEquals("Paid", Ticks.qrRecords().get(0).getStatus());

        String token = TestSupport.config().getString(85);
        tokmob.expireTokens(); // the next call gets 401, the one after logs in again
        TestSupport.tapTile(home, R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, "300");
        Ticks.tickUntil(home, "Waiting");
        String cancelled = tokmob.lastOrderCode();
        TestSupport.click(home, "Cancel");
        Ticks.tickUntil(home, "QR payment cancelled");
        System.out.println("TEXTS B " + TestSupport.texts(home) + " " + Ticks.qrRecords().size());
        TestSupport.result(home, "QR payment cancelled");
        assertEquals("Cancelled", tokmob.orderStatus(cancelled));
        assertNotEquals(token, token = TestSupport.config().getString(85));

        TestSupport.config().putString(88, String.valueOf(System.currentTimeMillis() - 3_700_000L)); // token over an hour old

        TestSupport.config().putInt(59, 1); // QR query timeout: one minute
        TestSupport.tapTile(home, R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, "450");
        Ticks.tickUntil(home, "Waiting");
        String unanswered = tokmob.lastOrderCode();
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Ticks.tickUntil(home, "QR payment cancelled");
        System.out.println("TEXTS C " + TestSupport.texts(home) + " " + Ticks.qrRecords().size());
        TestSupport.result(home, "QR payment cancelled");
        assertEquals("Cancelled", tokmob.orderStatus(unanswered));
        assertNotEquals(token, TestSupport.config().getString(85));

        TestSupport.config().putString(16, "376"); // card or QR: a purchase in ILS offers both
        TestSupport.config().putInt(73, 1);
        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "2000");
        Ticks.tickUntil(home, "Waiting");
        System.out.println("TEXTS D " + TestSupport.texts(home));
        String byQr = tokmob.lastOrderCode();
        tokmob.pay(byQr, 1.5);
        Ticks.tickUntil(home, "Success");
        System.out.println("TEXTS E " + TestSupport.texts(home));
        TestSupport.result(home, "Success");
        assertEquals("Paid", tokmob.orderStatus(byQr));
        for (app.payment.db.TokmobQrTable r : Ticks.qrRecords()) System.out.println("REC " + r.getMerchantRef() + " " + r.getStatus() + " " + r.getQrTransType() + " " + r.getAmount() + " " + r.getOrderId());
    }
}
