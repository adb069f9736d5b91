package util;

import android.widget.EditText;

import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/** Gives a text field the focus and the soft keyboard, and takes the keyboard away again. */
public final class InputFocusHelper {
    public static void focusInput(EditText editText) {
        QMUIKeyboardHelper.showKeyboard(editText, false);
    }

    public static void releaseInput(WizarTextInputLayout layout) {
        QMUIKeyboardHelper.hideKeyboard(layout.getEditText());
    }
}
