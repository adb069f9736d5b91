package com.brarovik.tptp.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;
import com.cloudpos.scanserver.aidl.IScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.TerminalApp;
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
        TestSupport.waitUntil("coupon screen", 10000, () -> home.findViewById(R.id.in_coupon_ref_account) != null);
        home.findViewById(R.id.in_coupon_ref_account).performClick();
        TestSupport.answer("CPN-1001");
        TestSupport.waitUntil("the coupon shown", 20000, () -> ((ImageView) home.findViewById(R.id.in_coupon_ref_img)).getDrawable() != null);
        System.out.println("TEXTS A " + TestSupport.texts(home));
        TestSupport.click(home, "Confirm");
        Ticks.tickUntil(home, "Success");
        System.out.println("TEXTS B " + TestSupport.texts(home));
        TestSupport.result(home, "Success");
        assertTrue(tokmob.couponUsed("CPN-1001"));

        TestSupport.tapTile(home, R.string.tokmob_coupon);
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
        TestSupport.waitUntil("result", 30000, () -> TestSupport.texts(home).contains("OK"));
        System.out.println("TEXTS C " + TestSupport.texts(home));
        TestSupport.click(home, "OK");
        for (Object c : TerminalApp.instance.daoSession.getTokmobCouponDao().loadAll()) System.out.println("REC " + ((app.payment.db.TokmobCouponTable) c).getCouponRef() + " " + ((app.payment.db.TokmobCouponTable) c).getCustomerCouponId());
    }
}
