/*
 * Refunds QR orders through the refund tile. Two orders are first paid with the shared helper. One
 * is then refunded in part and the other in full, and the stored records, printed slip, server
 * order status and transaction query are checked. A second test stops the server just before the
 * refund is sent and expects a connection failure, with the order still paid at the server. Both
 * tests go through the four-argument refund helper, which searches the order by transaction id,
 * waits for it to show, picks full or partial refund, and confirms.
 */
package com.brarovik.tptp.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.payment.db.TokmobQrTable;
import tokmob.TokmobServer;

/** QR refund from its tile: the paid order searched by id and shown, refunded in part and in full; both listed in the query. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrRefundTest {
    @Test
    public void refundPartlyAndFully() throws Exception {
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();
        // The tip is in major units: 12.50 plus 2.00 makes this order 14.50.
        String first = Ticks.payByQr(home, tokmob, "1250", 2.0);
        String second = Ticks.payByQr(home, tokmob, "800", 0);

        // Printed lines are cleared so the match below sees only this refund's slip.
        PrinterInterface.lines.clear();
        refund(home, Ticks.qrRecord(first, 0).getTransId(), "5.00");
        // Type 2 selects the refund record, whose amount is in minor units: 5.00 becomes 500.
        TokmobQrTable partial = Ticks.qrRecord(first, 2);
        assertEquals(500, partial.getRefundAmount());
        assertTrue(partial.isPartialRefund());
        // Total 9.50 is 14.50 paid less the 5.00 refunded; the regex allows any run of spaces
        // between label and amount.
        assertTrue(PrinterInterface.lines.toString(), PrinterInterface.lines.stream().anyMatch(l -> l.matches(".*Total +9\\.50 USD")));

        // A null amount means a full refund of the 8.00 order.
        refund(home, Ticks.qrRecord(second, 0).getTransId(), null);
        assertEquals("Refunded", tokmob.orderStatus(second));
        // A full refund must mark both the server order and the local refund record as Refunded.
        assertEquals("Refunded", Ticks.qrRecord(second, 2).getStatus());

        List<String> listed = Ticks.listed(home);
        // Two pay records and two refund records give two Paid and two Refunded rows; the list
        // goes into the failure message.
        assertEquals(listed.toString(), 2, listed.stream().filter("Refunded"::equals).count());
        assertEquals(listed.toString(), 2, listed.stream().filter("Paid"::equals).count());
    }

    @Test
    public void refundWithTheServiceGone() throws Exception {
        MainActivity home = TestSupport.launchHome();
        TokmobServer tokmob = TestSupport.startTokmob();
        String code = Ticks.payByQr(home, tokmob, "800", 0);
        refund(home, Ticks.qrRecord(code, 0).getTransId(), null, tokmob);
        // The refund never reached the stopped server, so the order there stays Paid.
        assertEquals("Paid", tokmob.orderStatus(code));
    }

    private static void refund(Activity home, long transId, String amount) {
        // A null server means the normal path, where the refund is sent and succeeds.
        refund(home, transId, amount, null);
    }

    /**
     * Searches the order by its id, checks it is shown, and refunds the amount (null = in full);
     * with a server given, it stops before the refund is sent, and the refund fails.
     */
    private static void refund(Activity home, long transId, String amount, TokmobServer stopped) {
        TestSupport.tapTile(home, R.string.tokmob_qr_refund);
        // The tile prompts for a password first, answered before the search screen appears.
        TestSupport.answer("000000"); // refund password
        TestSupport.waitUntil("search field", 10000, () -> home.findViewById(R.id.act_qr_select_input_tvlayout) != null);
        ((WizarTextInputLayout) home.findViewById(R.id.act_qr_select_input_tvlayout)).getEditText().setText(String.valueOf(transId));
        home.findViewById(R.id.act_qr_select_search).performClick();
        Ticks.tickUntil(home, "Corner Shop"); // the order found and shown
        TestSupport.click(home, "Confirm");
        TestSupport.waitForText(home, "Full Refund", 10000);
        // Without an amount the screen stays on Full Refund; otherwise Partial Refund opens the
        // amount field.
        if (amount != null) {
            TestSupport.click(home, "Partial Refund");
            EditText field = ((WizarTextInputLayout) home.findViewById(R.id.act_qr_refund_type_tvlayout)).getEditText();
            field.setText(amount);
        }
        if (stopped == null) {
            TestSupport.click(home, "Confirm");
            TestSupport.result(home, "Success");
            return;
        }
        // The server is stopped only now, so the search above succeeds and only the refund request
        // fails.
        stopped.stop();
        TestSupport.click(home, "Confirm");
        // Up to 60 s are allowed because the failure comes from the connection attempt; the
        // message is matched by its prefix only.
        TestSupport.waitUntil("the failure", 60000, () -> TestSupport.texts(home).stream().anyMatch(t -> t.startsWith("Connect to host failed")));
        TestSupport.click(home, "OK");
    }
}
