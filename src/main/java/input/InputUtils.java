package input;

import android.widget.EditText;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * Puts the focus and the soft keyboard on a screen's input field.
 */
public final class InputUtils {
    public static void setupInput(EditText editText) {
        QMUIKeyboardHelper.showKeyboard(editText, true);
    }
}
