/*
 * Runs two purchases through the UI and checks the printer's lines after each. With two copies
 * configured, the approved purchase prints the merchant copy by itself and the customer copy only
 * after the prompt is confirmed. With declined printing on, the declined purchase prints nothing
 * until Print is tapped on the result screen; then the merchant copy carries the failure reason
 * and no total, and cancelling the copy prompt goes back to the home screen.
 */
package com.brarovik.tptp.print;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The receipt of an approved purchase (merchant copy, then the customer copy the prompt asks for)
 * and the receipt of a declined one, printed from the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    @Test
    public void approvedAndDeclinedPurchasesPrintTheirReceipts() throws Exception {
        MainActivity home = launchHome();
        startHost();
        config().putString(0, "CORNER SHOP");
        config().putInt(6, 2); // two receipt copies
        config().putInt(66, 1); // print declined transactions
        tapTile(home, R.string.purchase);
        keyAmount(home, "1250");
        swipe("4111111111111111", "3012", "101");
        click(home, "Confirm");
        // Polling is needed because the purchase goes to the host before anything prints.
        waitUntil("the merchant copy", 60000, () -> PrinterInterface.lines.contains("[R] MERCHANT COPY"));
        assertTrue(PrinterInterface.lines.contains("[C] CORNER SHOP"));
        assertTrue(PrinterInterface.lines.contains("[L x2] 411111******1111-(S)"));
        assertTrue(PrinterInterface.lines.contains("[L x2] TOTAL                  USD 12.50"));
        // The customer copy waits for the prompt, so only the merchant copy is printed here.
        assertFalse(PrinterInterface.lines.contains("[R] CUSTOMER COPY"));
        waitUntil("the copy prompt", 10000, () -> texts(dialog()).contains("Do you want to print customer copy?"));
        click(dialog(), "Confirm");
        waitUntil("the customer copy", 10000, () -> PrinterInterface.lines.contains("[R] CUSTOMER COPY"));
        result(home, "Success");

        // Cleared so that the checks below see only the declined purchase's receipt.
        PrinterInterface.lines.clear();
        tapTile(home, R.string.purchase);
        keyAmount(home, "2000");
        // "2000" keys 20.00, as "1250" gave USD 12.50, which is above the 15.00 held, so the host
        // declines it.
        swipe("4012888888881881", "3012", "101"); // its account holds 15.00
        click(home, "Confirm");
        waitForText(home, "Not sufficient funds", 60000);
        // A declined receipt is not printed on its own: it waits for the Print button.
        assertTrue(PrinterInterface.lines.isEmpty());
        click(home, "Print");
        waitUntil("the declined receipt", 10000, () -> PrinterInterface.lines.contains("[R] MERCHANT COPY"));
        assertTrue(PrinterInterface.lines.contains("[L x2] 401288******1881-(S)"));
        assertTrue(PrinterInterface.lines.contains("[L] FAILED REASON: Not sufficient funds"));
        // The declined receipt carries no TOTAL line at all.
        assertFalse(PrinterInterface.lines.stream().anyMatch(l -> l.contains("TOTAL")));
        waitUntil("the copy prompt", 10000, () -> texts(dialog()).contains("Do you want to print customer copy?"));
        click(dialog(), "Cancel");
        // Cancel ends the flow, and the home screen's list comes back.
        waitUntil("home screen", 10000, () -> home.findViewById(R.id.recycler_view) != null);
    }
}
