/*
 * Handles an editor action from InputTextFragment's input. When the input layout is present, it
 * validates it and calls commitTransaction whatever the result, returning false if validation
 * failed and true otherwise. Without the layout it returns true without committing.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

public final class InputTextEditorListener implements TextView.OnEditorActionListener {
    
	public final InputTextFragment fragment;
    
    public InputTextEditorListener( InputTextFragment fragment) {
        this.fragment = fragment;
    }
    
    @java.lang.Override()
    public final boolean onEditorAction( TextView view, int actionId,
             KeyEvent event) {
        InputTextFragment fragment = this.fragment;
        Log.i("ActInputTextFragment", "actionId " + actionId);
        if ((WizarTextInputLayout) fragment.findCachedView(R.id.act_input_tvlayout) != null) {
            boolean valid = ((WizarTextInputLayout) fragment.findCachedView(R.id.act_input_tvlayout)).validate();
            fragment.commitTransaction();
            if (!valid) {
                return false;
            }
        }
        return true;
    }
}
