package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.answer;
import static com.brarovik.tptp.TestSupport.waitUntil;

import android.app.Activity;
import android.view.View;

import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

/** Steps on a settings screen: rows by id, as a user taps them. */
final class Rows {
    private Rows() {
    }

    static QMUICommonListItemView row(Activity activity, int id) {
        waitUntil("row " + activity.getResources().getResourceEntryName(id), 10000, () -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Taps a row (opens its screen or its dialog). */
    static void tap(Activity activity, int id) {
        row(activity, id).performClick();
        waitUntil("the tap handled", 2000, () -> true);
    }

    /** Taps a text row and confirms the text in its dialog. */
    static void edit(Activity activity, int id, String text) {
        tap(activity, id);
        answer(text);
    }

    /** Taps a switch row's switch. */
    static void flip(Activity activity, int id) {
        ((android.view.ViewGroup) row(activity, id).getAccessoryContainerView()).getChildAt(0).performClick();
        waitUntil("the switch handled", 2000, () -> true);
    }

    static String detail(Activity activity, int id) {
        return String.valueOf(row(activity, id).getDetailText());
    }

    /** The back key: closes the current screen. */
    static void back(Activity activity) {
        View before = ((com.brarovik.tptp.ui.MainActivity) activity).currentFragment().getView();
        activity.onBackPressed();
        waitUntil("the previous screen", 10000, () -> ((com.brarovik.tptp.ui.MainActivity) activity).currentFragment().getView() != before);
    }
}
