package com.brarovik.tptp.loyalty;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import tokmob.TokmobServer;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoyaltyExploreTest {
    void dump(MainActivity a, String tag) throws Exception {
        for (int i = 0; i < 30; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        System.out.println("TEXTS " + tag + " " + TestSupport.texts(a));
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity home = TestSupport.launchHome();
        TokmobServer tm = TestSupport.startTokmob();
        TestSupport.tapTile(home, R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, "1250");
        Ticks.tickUntil(home, "Waiting");
        tm.pay(tm.lastOrderCode(), 2.0);
        Ticks.tickUntil(home, "Success");
        TestSupport.result(home, "Success");
        long id = Ticks.qrRecords().get(0).getTransId();
        System.out.println("ID " + id);
        TestSupport.tapTile(home, R.string.tokmob_qr_refund);
        dump(home, "A");
        TestSupport.answer("000000");
        dump(home, "B");
        android.widget.EditText field = ((com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout) home.findViewById(R.id.act_qr_select_input_tvlayout)).getEditText();
        field.setText(String.valueOf(id));
        home.findViewById(R.id.act_qr_select_search).performClick();
        dump(home, "C");
        TestSupport.click(home, "Confirm");
        dump(home, "D");
        TestSupport.click(home, "Partial Refund");
        android.widget.EditText amt = ((com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout) home.findViewById(R.id.act_qr_refund_type_tvlayout)).getEditText();
        amt.setText("5.00");
        dump(home, "E");
        TestSupport.click(home, "Confirm");
        dump(home, "F");
        System.out.println("STATUS " + tm.orderStatus(tm.lastOrderCode()));
        for (app.payment.db.TokmobQrTable r : Ticks.qrRecords()) System.out.println("REC " + r.getMerchantRef() + " " + r.getStatus() + " " + r.getQrTransType() + " " + r.getAmount() + " " + r.getOrderId());
    }
}
