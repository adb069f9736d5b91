/*
 * Shows a password-change form with fields for the old, new and repeated new password, all
 * configured with the same ParamKey. SubmitPasswordAction is started both by the editor action on
 * the confirm field and by the OK button. It first asks each field whether its input is invalid,
 * then checks the old password against currentPassword and the two new entries against each other.
 * On success it hands the new text to the PasswordCallback, shows a message, clears the confirm
 * field and finishes the fragment. Views are memoized in viewCache until onDestroyView.
 */
package app.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;
import input.InputHelper;
import kotlin.Unit;
import param.ParamKey;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ModifyPasswordFragment extends BaseFragment {

    public static final int DEFAULT_ID = 0;
    /**
     * The value the "old password" field must equal exactly for the change to be accepted.
     */
    public final String currentPassword;
    /**
     * A string resource id, resolved through the top bar's context in setupViews.
     */
    public final int title;
    /**
     * Receives the new password only after every check in SubmitPasswordAction has passed.
     */
    public final PasswordCallback callback;
    /**
     * Passed to setRegularly on all three input fields, so they share one input rule.
     */
    public final ParamKey paramKey;
    public final LinkedHashMap viewCache;

    public ModifyPasswordFragment(int title, String currentPassword, ParamKey paramKey, final PasswordCallback callback) {
        this.viewCache = new LinkedHashMap<>();
        this.title = title;
        this.currentPassword = currentPassword;
        this.paramKey = paramKey;
        this.callback = callback;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public final int getLayoutResId() {
        return com.brarovik.tptp.R.layout.act_modify_password;
    }

    @Override
    public final void setupViews() {
        final QMUITopBar topBar = (QMUITopBar)this.findCachedView(com.brarovik.tptp.R.id.topbar);
        final Context context = topBar.getContext();
        topBar.setTitle(context.getString(this.title));
        ((QMUITopBar)this.findCachedView(com.brarovik.tptp.R.id.topbar)).addLeftBackImageButton().setOnClickListener(new ActionClickListener(this, 12));
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_ori)).setHint("input old password");
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_new)).setHint("input new password");
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).setHint("input new password again");
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_ori)).setRegularly(this.paramKey);
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_new)).setRegularly(this.paramKey);
        ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).setRegularly(this.paramKey);
        // Focus and the soft keyboard start on the old-password field.
        InputHelper.showKeyboard(((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_ori)).getEditText());
        // One instance is shared by the keyboard action and the OK button, so both run the same
        // checks.
        final SubmitPasswordAction submitAction = new SubmitPasswordAction(this);
        TextView editText;
        // The editor listener is attached only when the confirm layout actually has an EditText.
        if ((editText = ((WizarTextInputLayout)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).getEditText()) != null) {
            editText.setOnEditorActionListener(new ConfirmEditorActionListener(submitAction));
        }
        ((Button)this.findCachedView(com.brarovik.tptp.R.id.modify_pass_ok)).setOnClickListener(new clickhandlers.IndexedClickListener(18, submitAction));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Same memoizing lookup as the other fragments: a cache hit returns at once, a miss searches
     * the root and stores only found views, and a null is returned without caching.
     */
    @Override
    public final View findCachedView(final int id) {
        LinkedHashMap map = this.viewCache;
        View view = (View) map.get(id);
        if (view == null) {
            final View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    // Checks the three inputs and, if they are consistent, hands the new password to the callback.
    static final class SubmitPasswordAction extends Lambda<Object> implements Function0<Object> {
        final ModifyPasswordFragment fragment;

        SubmitPasswordAction(final ModifyPasswordFragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object invoke() {
            // If any field reports itself invalid, nothing else runs: no message is shown and no
            // callback is made.
            if (!((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_ori)).isInvalid()
                    && !((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_new)).isInvalid()
                    && !((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).isInvalid()) {
                String message;
                // Checks the old password first, so a wrong old password is reported even when the
                // new entries also differ. Intrinsics.areEqual treats two nulls as equal.
                if (!Intrinsics.areEqual(((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_ori)).getText(), this.fragment.currentPassword)) {
                    message = "error password";
                    TransactionHost.Defaults.startCommandDefault(this.fragment, message, 3, 1000L, false, 8);
                } else if (Intrinsics.areEqual(((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_new)).getText(), ((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).getText())) {
                    final String text = ((WizarTextInputLayout) this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm)).getText();
                    Intrinsics.checkNotNullExpressionValue("modify_pass_confirm.text", text);
                    // The callback runs before the success message and before the field is
                    // cleared, so it gets the text while it is still in the field.
                    this.fragment.callback.onPasswordChanged(text);
                    TransactionHost.Defaults.startCommandDefault(this.fragment, "password updated", 2, 1000L, false, 8);
                    InputHelper.clearText((WizarTextInputLayout)this.fragment.findCachedView(com.brarovik.tptp.R.id.modify_pass_confirm));
                    // The fragment closes only on the success path; both error paths keep the form
                    // open.
                    this.fragment.finishFragment();
                } else {
                    message = "new password mismatch";
                    TransactionHost.Defaults.startCommandDefault(this.fragment, message, 3, 1000L, false, 8);
                }
            }
            // Returns Unit on every path, as a Kotlin Function0 returning nothing must.
            return Unit.INSTANCE;
        }
    }

    /**
     * Implemented by the caller that owns the stored password, to persist the accepted value.
     */
    public interface PasswordCallback {
        void onPasswordChanged(String newPassword);
    }
}
