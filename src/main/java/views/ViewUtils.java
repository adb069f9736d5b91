package views;

import android.view.View;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/** Hides the soft keyboard of the window the view is in. */
public final class ViewUtils {
    public static void hideSoftInput(View view) {
        QMUIKeyboardHelper.hideKeyboard(view);
    }
}
