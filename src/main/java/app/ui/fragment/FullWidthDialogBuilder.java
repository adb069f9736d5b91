/*
 * Builds a QMUI custom dialog that spans the full screen width and has a transparent dialog view.
 * The host fragment is kept so that configRootLayout can read the display width from its context.
 */
package app.ui.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import kotlin.jvm.internal.Intrinsics;

public final class FullWidthDialogBuilder extends QMUIDialog.CustomDialogBuilder {
    public final BaseFragment host;

    public FullWidthDialogBuilder(final BaseFragment host, final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.host = host;
    }

    @Override
    public final FrameLayout.LayoutParams onCreateDialogLayoutParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        return new FrameLayout.LayoutParams(-1, -2);
    }

    @Override
    public final QMUIDialogView onCreateDialogView(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final QMUIDialogView rootView = super.onCreateDialogView(context);
        // Color 0 is fully transparent, so only the custom content is visible.
        rootView.setBackgroundColor(0);
        return rootView;
    }

    @Override
    public final void configRootLayout(final QMUIDialogRootLayout dialogLayout) {
        Intrinsics.checkNotNullParameter(dialogLayout, "rootLayout");
        // Sets the root layout's minimum width to the screen's pixel width. This requires the host
        // fragment to be attached, because requireContext throws otherwise.
        dialogLayout.setMinWidth(this.host.requireContext().getResources().getDisplayMetrics().widthPixels);
    }
}
