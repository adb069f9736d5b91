/*
 * Adds operators through the operator screen's add dialog, checks they appear in the list and in
 * CupApi, then deletes one by swipe and checks the database. The add helper opens the dialog with
 * the top bar button, waits for its fields, fills all three and taps ADD. A mismatched
 * confirmation is expected to keep the dialog open, with an error on the second password field.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Operators: add (operator, password, confirmation; a mismatch is refused), list, delete by swipe. */
@RunWith(RobolectricTestRunner.class)
public class OperatorsTest {
    @Test
    public void operatorsAddListAndDelete() {
        MainActivity activity = launchHome();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_operators);
        RecyclerView list = activity.findViewById(R.id.operators_recyclerview);

        // Password and confirmation differ here, so the dialog must stay open with the error text
        // on the confirmation field.
        add(activity, "ANNA", "1234", "4321");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("password mismatch", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.operator_add_input_pass2)).getError().toString());
        click(dialog(), "CANCEL");
        add(activity, "ANNA", "1234", "1234");
        add(activity, "BEN", "5678", "5678");
        // The list is polled because the names can appear after the dialog has closed.
        waitUntil("both listed", 5000, () -> texts(list).containsAll(java.util.List.of("ANNA", "BEN")));
        assertEquals(2, CupApi.getInstance().getOperators().size());

        // Swipe delete: a swipe to the left opens the row's DEL action; a tap on it deletes the operator.
        android.view.View row = list.getChildAt(0);
        // The touch y is the middle of the first row, which holds ANNA, since only BEN is left
        // once it is deleted.
        float y = row.getTop() + row.getHeight() / 2f;
        Rows.drag(activity, list, list.getWidth() - 10, y, list.getWidth() - 90, y, 0);
        // After the first drag the row is only shifted left to show DEL, and both operators still
        // exist.
        assertTrue(row.getTranslationX() < 0);
        assertEquals(2, CupApi.getInstance().getOperators().size());
        // A tap at the right edge hits the DEL action that was revealed.
        Rows.drag(activity, list, list.getWidth() - 5, y, list.getWidth() - 5, y, 0);
        assertEquals(java.util.List.of("BEN"), texts(list));
        // The delete reaches the operator table in the app's DAO session, not only the adapter.
        assertEquals(1, app.TerminalApp.instance.daoSession.getOperatorDao().loadAll().size());
    }

    private static void add(MainActivity activity, String operator, String password, String confirmation) {
        activity.findViewById(R.id.topbar_right_hutton).performClick();
        waitUntil("add dialog", 5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.operator_add_input_operator) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.operator_add_input_operator)).setText(operator);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.operator_add_input_pass)).setText(password);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.operator_add_input_pass2)).setText(confirmation);
        click(dialog(), "ADD");
    }
}
