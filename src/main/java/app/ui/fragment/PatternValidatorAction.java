package app.ui.fragment;

import android.content.Context;
import android.widget.EditText;

import java.util.regex.Pattern;

import dialog.DialogHost;
import param.ParamKey;

/**
 * Validates dialog input against the key's pattern. A full match dismisses the dialog and resumes
 * the coroutine with the text. A mismatch shows the key's error.
 */
public final class PatternValidatorAction extends e8.j_2 implements d8.p_2 {
    public final ParamKey rule;
    public final w7.d<String> continuation;
    public final BaseFragment host;

    public PatternValidatorAction(ParamKey rule, w7.i_2 continuation, BaseFragment fragment) {
        super(2);
        this.rule = rule;
        this.continuation = continuation;
        this.host = fragment;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        EditText editText = (EditText) var1;
        DialogHost dialog = (DialogHost) var2;
        e8.i_2.f("editText", editText);
        e8.i_2.f("dialog", dialog);
        ParamKey key = this.rule;
        // matches() requires the whole text to fit the pattern, not just a substring.
        if (Pattern.compile(key.pattern).matcher(editText.getText()).matches()) {
            dialog.dismiss();
            String value = editText.getText().toString();
            // The coroutine receives an empty string rather than null.
            String text = value == null ? "" : value;
            this.continuation.resumeWith(text);
        } else {
            Context activity = this.host.getActivity();
            // Without an attached activity the error is set to null, which clears any shown error.
            editText.setError(activity != null ? activity.getString(key.errorRes) : null);
        }
        return t7.g_2.a;
    }
}
