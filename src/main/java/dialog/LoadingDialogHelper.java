package dialog;

import app.ui.fragment.BaseFragment;

/**
 * The tip dialog of a screen (BaseFragment.tipDialog), as app.ui.fragment.LoadingDialogHelper.
 */
public final class LoadingDialogHelper {
    public static void show(BaseFragment fragment, String msg, int type, long time, boolean noDialog, int mask) {
        app.ui.fragment.LoadingDialogHelper.show(fragment, msg, type, time, noDialog, mask);
    }
}
