package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import host.PaymentHost;

/** Transaction query: records by date, expand and collapse, filter by PAN, reprint one, manual reversal after the password (the host gives the amount back, the original is voided, the list shows it at once; Print Last prints the reversal, the summary nets the sale out). */
@RunWith(RobolectricTestRunner.class)
public class QueryTransTest {
    @Test
    public void queryTransactions() throws Exception {
        PaymentHost host = startHost();
        MainActivity activity = launchHome();
        tapTile(activity, R.string.purchase); // a sale that stays
        keyAmount(activity, "1250");
        swipe("4111111111111111", "3012", "101");
        click(activity, "Confirm");
        result(activity, "Success");
        long balance = host.getBalance("5555555555554444");
        tapTile(activity, R.string.purchase);
        keyAmount(activity, "550");
        insertOrTap(2, "5555555555554444", "3112", NO_CVM, null);
        result(activity, "Success");
        EMVKernelInterface.removeCard();
        assertEquals(balance - 550, host.getBalance("5555555555554444"));
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_sys);
        Rows.flip(activity, R.id.setting_item_sys_show_reversal_icon_query_trans);
        Rows.back(activity);
        Rows.tap(activity, R.id.setting_item_query);
        frames(activity);
        String date = texts(activity).stream().filter(t -> t.matches("\\d{4}/\\d{2}/\\d{2}")).findFirst().orElseThrow();
        // Records sit folded under their date; a tap on the date unfolds them, another folds them.
        assertNull(activity.findViewById(R.id.query_trans_item_print));
        click(activity, date);
        frames(activity);
        assertNotNull(activity.findViewById(R.id.query_trans_item_print));
        click(activity, date);
        frames(activity);
        assertNull(activity.findViewById(R.id.query_trans_item_print));

        // The filter by PAN lists the matching records.
        activity.findViewById(R.id.topbar_right_hutton).performClick();
        waitUntil("search dialog", 5000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.search_pan) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.search_pan)).setText("4444");
        click(dialog(), "SEARCH");
        frames(activity);

        PrinterInterface.lines.clear();
        activity.findViewById(R.id.query_trans_item_print).performClick();
        waitUntil("the receipt again", 20000, () -> PrinterInterface.lines.contains("[L x2] 555555******4444-(C)"));

        activity.findViewById(R.id.query_trans_item_reversal).performClick();
        answer("000000");
        waitUntil("the manual reversal started", 20000,
                () -> transaction.Transaction.getInstance().currentCommand == com.brarovik.cup_lib.api.EnumCommand.ReversalManually);
        click(activity, "Confirm"); // the original's details, confirmed
        waitForText(activity, "Success", 60000);
        assertEquals(balance, host.getBalance("5555555555554444"));
        assertEquals(1, records().get(1).voidFlag);
        assertEquals(102, records().get(2).transType);
        click(activity, "OK");
        waitUntil("the query screen again", 10000, () -> texts(activity).contains("Query transaction"));
        // the list is loaded again at once (folded under its date again), the reversed sale marked
        waitUntil("the list loaded again", 10000, () -> {
            frames(activity);
            return activity.findViewById(R.id.query_trans_item_print) == null;
        });
        click(activity, date);
        frames(activity);
        assertTrue(texts(activity).toString(), texts(activity).contains("Purchase (VOID)"));

        // Print Last prints the reversal; the summary nets the reversed sale out, as the close batch report does
        Rows.back(activity);
        Rows.back(activity);
        ((NavigationView) activity.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(R.id.nvi_menu_print, 0);
        waitForText(activity, activity.getString(R.string.print_last_trans), 10000);
        PrinterInterface.lines.clear();
        click(activity.getWindow().getDecorView(), activity.getString(R.string.print_last_trans));
        waitUntil("the reversal printed", 20000, () -> PrinterInterface.lines.contains("[L x2] Reversal")
                && PrinterInterface.lines.stream().anyMatch(l -> l.matches("\\[L x2\\] TOTAL +-USD 5\\.50")));
        PrinterInterface.lines.clear();
        click(activity.getWindow().getDecorView(), activity.getString(R.string.print_summary));
        waitUntil("the summary printed", 20000, () -> PrinterInterface.lines.contains("[C B x2] AMEX TOTAL"));
        List<String> cards = PrinterInterface.lines.subList(0, PrinterInterface.lines.indexOf("[C B x2] AMEX TOTAL"));
        // Visa, MasterCard (its sale reversed) and all brands
        assertEquals(List.of("USD 12.50", "USD 0.00", "USD 12.50"), cards.stream()
                .filter(l -> l.startsWith("[L] TOTAL AMOUNT")).map(l -> l.replaceAll(".*   +", "")).collect(Collectors.toList()));
        host.close();
    }
}
