/*
 * Static helpers that show the soft keyboard on a field and empty a text layout's field.
 */
package input;

import android.widget.EditText;

import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * Soft keyboard and text of a screen's input fields.
 */
public final class InputHelper {
    public static void showKeyboard(EditText editText) {
        QMUIKeyboardHelper.showKeyboard(editText, true);
    }

    public static void clearText(WizarTextInputLayout layout) {
        EditText editText = layout.getEditText();
        // A layout without an EditText is left unchanged.
        if (editText != null) {
            editText.setText("");
        }
    }
}
