package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.PaymentHost;

/** Transaction query: records by date, expand and collapse, filter by PAN, reprint one, manual reversal after the password (the host gives the amount back, the original is voided). */
@RunWith(RobolectricTestRunner.class)
public class QueryTransTest {
    @Test
    public void queryTransactions() throws Exception {
        PaymentHost host = startHost();
        MainActivity activity = launchHome();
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
        assertEquals(1, records().get(0).voidFlag);
        assertEquals(102, records().get(1).transType);
        click(activity, "OK");
        waitUntil("the query screen again", 10000, () -> texts(activity).contains("Query transaction"));
        host.close();
    }
}
