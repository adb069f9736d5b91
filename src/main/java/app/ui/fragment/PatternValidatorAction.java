/*
 * Validates dialog input against the regular expression held in a ParamKey. On a full match it
 * dismisses the dialog and resumes the waiting coroutine with the entered text. Otherwise it puts
 * the key's error string on the field and leaves the dialog open.
 */
package app.ui.fragment;

import android.content.Context;
import android.widget.EditText;

import java.util.regex.Pattern;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import param.ParamKey;

public final class PatternValidatorAction extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ParamKey rule;
    public final kotlin.coroutines.Continuation<String> continuation;
    public final BaseFragment host;

    public PatternValidatorAction(ParamKey rule, kotlin.coroutines.Continuation continuation, BaseFragment fragment) {
        super(2);
        this.rule = rule;
        this.continuation = continuation;
        this.host = fragment;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        EditText editText = (EditText) var1;
        QMUIDialog dialog = (QMUIDialog) var2;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "editText");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
        ParamKey key = this.rule;
        // matches() requires the whole text to fit the pattern, not just a part of it. The pattern
        // is compiled again on every call.
        if (Pattern.compile(key.pattern).matcher(editText.getText()).matches()) {
            dialog.dismiss();
            String value = editText.getText().toString();
            String text = value == null ? "" : value;
            // The continuation resumes only on success, so the suspended caller keeps waiting
            // through any number of failed attempts.
            this.continuation.resumeWith(text);
        } else {
            Context activity = this.host.getActivity();
            // When the fragment has no activity, the error is set to null, which clears any shown
            // error instead of showing a message.
            editText.setError(activity != null ? activity.getString(key.errorRes) : null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
