/*
 * Redeems coupons from the coupon tile three times against a local server stub. First the
 * reference is typed through the input prompt. Then two are scanned through the stubbed scan
 * service, whose next code is set before Scan is pressed. Each run waits for the coupon image and
 * confirms. For the first two the server must then mark the coupon used. The third is shown but
 * refused as already used, and the local store keeps only the two successful redeems.
 */
package com.brarovik.tptp.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import java.util.List;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;
import com.cloudpos.scanserver.aidl.IScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.TerminalApp;
import app.payment.db.TokmobCouponTable;
import tokmob.TokmobServer;

/** Coupon redeem from its tile: the reference typed, then scanned; each coupon shown, redeemed and stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponTest {
    @Test
    public void redeemTypedAndScanned() throws Exception {
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();
        TestSupport.installScanner();

        TestSupport.tapTile(home, R.string.tokmob_coupon);
        // The screen opens asynchronously; the field is null until it exists.
        TestSupport.waitUntil("coupon screen", 10000, () -> home.findViewById(R.id.in_coupon_ref_account) != null);
        home.findViewById(R.id.in_coupon_ref_account).performClick();
        TestSupport.answer("CPN-1001");
        // A non-null drawable is the sign the coupon was fetched and shown; up to 20 s.
        TestSupport.waitUntil("the coupon shown", 20000, () -> ((ImageView) home.findViewById(R.id.in_coupon_ref_img)).getDrawable() != null);
        TestSupport.click(home, "Confirm");
        // tickUntil moves the main looper's clock forward, so the screen's delayed steps run; a
        // plain wait would not advance them.
        Ticks.tickUntil(home, "Success");
        TestSupport.result(home, "Success");
        assertTrue(tokmob.couponUsed("CPN-1001"));

        TestSupport.tapTile(home, R.string.tokmob_coupon);
        // The code must be queued before Scan is clicked, so the scan returns it.
        IScanService.Stub.Local.nextCode("CPN-1002");
        TestSupport.click(home, "Scan");
        TestSupport.waitUntil("the coupon shown", 20000, () -> ((ImageView) home.findViewById(R.id.in_coupon_ref_img)).getDrawable() != null);
        TestSupport.click(home, "Confirm");
        Ticks.tickUntil(home, "Success");
        TestSupport.result(home, "Success");
        assertTrue(tokmob.couponUsed("CPN-1002"));

        TestSupport.tapTile(home, R.string.tokmob_coupon); // a used coupon is shown, but its redeem is refused
        IScanService.Stub.Local.nextCode("CPN-1003");
        TestSupport.click(home, "Scan");
        TestSupport.waitUntil("the coupon shown", 20000, () -> ((ImageView) home.findViewById(R.id.in_coupon_ref_img)).getDrawable() != null);
        TestSupport.click(home, "Confirm");
        // The refusal arrives as on-screen text naming the coupon; OK dismisses it before the
        // store is read.
        TestSupport.waitUntil("refusal", 30000, () -> TestSupport.texts(home).toString().contains("CPN-1003 already used"));
        TestSupport.click(home, "OK");
        List<?> stored = TerminalApp.instance.daoSession.getTokmobCouponDao().loadAll();
        // The refused redeem must add no record.
        assertEquals(2, stored.size()); // CPN-1001 and CPN-1002 only
        // The second stored record must be CPN-1002, matching the redeem order.
        assertEquals("CPN-1002", ((TokmobCouponTable) stored.get(1)).getCouponRef());
    }
}
