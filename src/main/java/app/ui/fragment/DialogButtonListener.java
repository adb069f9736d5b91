/*
 * QMUI dialog action handler shared by HomeFragment and QueryTransFragment. mode selects both the
 * branch and the type that host is cast to, so a mismatched pair throws ClassCastException. Mode 0
 * dismisses the dialog, finishes the activity and calls System.exit(0). Any other mode clears the
 * transaction filter that TransFilterListener sets.
 */
package app.ui.fragment;

import android.app.Activity;

import androidx.appcompat.widget.AppCompatImageButton;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.fragment.QueryTransFragment;

import java.util.List;

public final class DialogButtonListener implements QMUIDialogAction.ActionListener {
    public final BaseFragment host;
    public final int mode;

    public DialogButtonListener(BaseFragment baseFragment, int i5) {
        this.mode = i5;
        this.host = baseFragment;
    }

    @Override
    public final void onClick(QMUIDialog dialogHost, int index) {
        BaseFragment baseFragment = this.host;
        switch (this.mode) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) baseFragment;
                int i5 = HomeFragment.ZERO_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                dialogHost.dismiss();
                Activity activity = homeFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                System.exit(0);
                // System.exit does not return normally, so this throw is never reached; it only
                // keeps the branch from falling through into the default case.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            default:
                QueryTransFragment queryTransFragment = (QueryTransFragment) baseFragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(queryTransFragment, "this$0");
                // A null transList throws NullPointerException at checkNotNull before anything
                // changes. If filterButton is unset, the full list has already been redrawn with
                // true when the exception is thrown, and the dialog stays open.
                List list = queryTransFragment.transList;
                kotlin.jvm.internal.Intrinsics.checkNotNull(list);
                queryTransFragment.showTransList(list, true);
                AppCompatImageButton button = queryTransFragment.filterButton;
                if (button != null) {
                    button.setImageResource(R.drawable.icon_filter);
                    queryTransFragment.startDate = null;
                    queryTransFragment.endDate = null;
                    dialogHost.dismiss();
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filterButton");
                throw null;
        }
    }
}
