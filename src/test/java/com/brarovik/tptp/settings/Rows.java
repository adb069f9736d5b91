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

    /**
     * A finger on view (coordinates inside it): down, held holdMs (a long press), moved in 12 steps
     * of a 16 ms frame each (layout and draw, as the list's touch helpers need), and lifted.
     */
    static void drag(Activity activity, View view, float x0, float y0, float x1, float y1, long holdMs) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(view, down, android.view.MotionEvent.ACTION_DOWN, x0, y0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(holdMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 12; i++) {
            frame(activity);
            touch(view, down, android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 12, y0 + (y1 - y0) * i / 12);
        }
        frame(activity);
        touch(view, down, android.view.MotionEvent.ACTION_UP, x1, y1);
        com.brarovik.tptp.TestSupport.frames(activity);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void frame(Activity activity) {
        View window = activity.getWindow().getDecorView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }
}
