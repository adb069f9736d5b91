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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.payment.db.TokmobQrTable;
import tokmob.TokmobServer;

/**
 * QR pay from the home tile: the QR shown and polled until the customer paid, cancelled by the cashier (after a 401: login
 * again), auto-cancelled after the QR timeout (token over an hour old: login again); then a purchase paid by QR on the
 * card-or-QR screen. Each order's state at the service and its stored record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrPayTest {
    @Test
    public void payCancelAndTimeOut() throws Exception {
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();

        TestSupport.tapTile(home, R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, "1250");
        Ticks.tickUntil(home, "Waiting");
        String paid = tokmob.lastOrderCode();
        tokmob.pay(paid);
        Ticks.tickUntil(home, "Success");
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
        TestSupport.result(home, "QR payment cancelled");
        assertEquals("Cancelled", tokmob.orderStatus(unanswered));
        assertNotEquals(token, TestSupport.config().getString(85));

        TestSupport.config().putString(16, "376"); // card or QR: a purchase in ILS offers both
        TestSupport.config().putInt(73, 1);
        TestSupport.tapTile(home, R.string.purchase);
        TestSupport.keyAmount(home, "2000");
        Ticks.tickUntil(home, "Waiting");
        String byQr = tokmob.lastOrderCode();
        tokmob.pay(byQr, 1.5);
        Ticks.tickUntil(home, "Success");
        TestSupport.result(home, "Success");
        assertEquals("Paid", tokmob.orderStatus(byQr));
        assertEquals("[Paid, Cancelled, Cancelled, Paid]", Ticks.qrRecords().stream().map(TokmobQrTable::getStatus).collect(Collectors.toList()).toString());
        assertEquals(2000, Ticks.qrRecord(byQr, 0).getAmount());
    }
}
