package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsTest {
    @Test
    public void scratch() {
        ShadowLog.stream = System.out;
        MainActivity activity = launchHome();
        NavigationView nav = activity.findViewById(R.id.home_navigation);
        nav.getMenu().performIdentifierAction(R.id.nvi_menu_admin, 0);
        waitUntil("password dialog", 5000, () -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d);
        EditText edit = findEdit(d.getWindow().getDecorView());
        edit.setText("000000");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("settings", 5000, () -> texts(activity).contains("Merchant"));
        System.out.println("TEXTS " + texts(activity));
    }

    static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
