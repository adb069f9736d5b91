/*
 * Quits the app from a HomeFragment dialog when Enter is pressed; other keys return false, so the
 * dialog handles them as usual.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class EnterKeyListener implements DialogInterface.OnKeyListener {
    public final HomeFragment fragment;

    public EnterKeyListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i5, KeyEvent keyEvent) {
        HomeFragment homeFragment = this.fragment;
        int i10 = HomeFragment.ZERO_VALUE;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // Action 0 is KeyEvent.ACTION_DOWN and key code 66 is KEYCODE_ENTER, so the exit runs on
        // the press, before the matching key-up arrives.
        if (keyEvent.getAction() == 0 && i5 == 66) {
            dialogInterface.dismiss();
            Activity activity = homeFragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
            System.exit(0);
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        return false;
    }
}
