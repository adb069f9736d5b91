package app.ui.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import dialogs.DialogHost;
import dialogs.DialogLayout;
import dialogs.DialogRootView;
import runtime.Intrinsics;

/**
 * Builds dialogs that span the full screen width with a transparent root.
 */
public final class FullWidthDialogBuilder extends DialogHost.Builder {
    public final BaseFragment host;

    public FullWidthDialogBuilder(final BaseFragment host, final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.host = host;
    }

    @Override
    public final FrameLayout.LayoutParams createLayoutParams() {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the width fills the parent and the height
        // follows the content.
        return new FrameLayout.LayoutParams(-1, -2);
    }

    @Override
    public final DialogRootView createRootView(final Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        final DialogRootView rootView = super.createRootView(context);
        // Color 0 is fully transparent, so only the dialog layout is visible.
        rootView.setBackgroundColor(0);
        return rootView;
    }

    @Override
    public final void configureRoot(final DialogLayout dialogLayout) {
        Intrinsics.checkNotNullParameter("rootLayout", dialogLayout);
        // A minimum of the screen width in pixels keeps narrow content from shrinking the dialog.
        dialogLayout.setMinWidth(this.host.requireContext().getResources().getDisplayMetrics().widthPixels);
    }
}
