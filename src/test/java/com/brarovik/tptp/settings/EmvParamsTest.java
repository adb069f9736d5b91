/*
 * Drives the EMV parameter screen from the settings menu, runs a card purchase against a started
 * PaymentHost, and then reads what the kernel interface captured. The TAC and capability values go
 * through Rows.edit dialogs. The DRL list is filled past its limit, one row is deleted by swipe,
 * and leaving the screen saves the list. EMVKernelInterface.terminalTlv and drl are read only
 * after the purchase, so the steps must run in this order: settings, back navigation, transaction.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import host.PaymentHost;
import util.HexUtil;

/** EMV terminal parameters and the DRL list (at most 8 rows, swipe to delete, saved on leaving): the kernel gets them at the next card transaction. */
@RunWith(RobolectricTestRunner.class)
public class EmvParamsTest {
    @Test
    public void emvParametersReachTheKernel() throws Exception {
        PaymentHost host = startHost();
        MainActivity activity = launchHome();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_sys);
        Rows.tap(activity, R.id.setting_item_sys_emv);

        // A two-character TAC is refused, so the dialog stays open; Cancel closes it so the next
        // Rows.edit starts from the row list again.
        Rows.edit(activity, R.id.setting_item_tac_denial, "12");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), "Cancel");
        Rows.edit(activity, R.id.setting_item_tac_denial, "FC50ACA000");
        Rows.edit(activity, R.id.setting_item_term_capability, "E0B8C8");
        assertEquals("FC50ACA000", SetSingleParam.getTacDenial());

        Rows.tap(activity, R.id.setting_item_drl);
        // Nine taps on the top bar's add button while the list holds at most eight rows: the ninth
        // tap must be ignored, which the item count of 8 checks.
        for (int i = 0; i < 9; i++) {
            activity.findViewById(R.id.topbar_right_hutton).performClick();
        }
        RecyclerView list = activity.findViewById(R.id.drl_recycler);
        assertEquals(8, list.getAdapter().getItemCount());
        // Frames lay out and draw the list so getChildAt(0) returns a row with real bounds for the
        // swipe.
        frames(activity);
        // A row swiped to the left and its DEL action tapped is gone, and is not saved.
        android.view.View row = list.getChildAt(0);
        ((EditText) row.findViewById(R.id.drl_edit_program_id)).setText("A0000000041010");
        // The touch y is the row's vertical middle, with its top clamped at 0 so a row partly
        // above the list still gets a point inside it.
        float y = (Math.max(row.getTop(), 0) + row.getBottom()) / 2f;
        // The first drag moves 80 px left from near the right edge to open the row's DEL action;
        // the second is a tap at the right edge, where that action sits.
        Rows.drag(activity, list, list.getWidth() - 10, y, list.getWidth() - 90, y, 0);
        Rows.drag(activity, list, list.getWidth() - 5, y, list.getWidth() - 5, y, 0);
        java.util.List<app.model2.DrlItemData> rows = ((app.adapter.DrlParamAdapter) list.getAdapter()).items;
        // Seven rows remain, and none holds the program id typed into the swiped row.
        assertTrue(rows.size() == 7 && rows.stream().noneMatch(d -> "A0000000041010".equals(d.programId)));
        ((EditText) list.getChildAt(0).findViewById(R.id.drl_edit_program_id)).setText("A0000000031010");
        Rows.back(activity); // leaving saves the list
        // These backs unwind the EMV, system and settings screens to reach the home grid, where
        // the purchase tile is.
        Rows.back(activity);
        Rows.back(activity);
        Rows.back(activity);

        tapTile(activity, R.string.purchase);
        keyAmount(activity, "550");
        insertOrTap(2, "5555555555554444", "3112", NO_CVM, null);
        result(activity, "Success");
        EMVKernelInterface.removeCard();
        String terminal = HexUtil.bytesToHex(EMVKernelInterface.terminalTlv);
        // Both edited values must appear in the hex of the terminal TLV the kernel received.
        assertTrue(terminal, terminal.contains("FC50ACA000") && terminal.contains("E0B8C8"));
        String drl = HexUtil.bytesToHex(EMVKernelInterface.drl);
        // The DRL hex must carry the id typed into the remaining first row and not the deleted
        // one.
        assertTrue(drl, drl.startsWith("01") && drl.contains("A0000000031010") && !drl.contains("A0000000041010"));
        host.close();
    }
}
