// Stand-in for com.qmuiteam.qmui.arch.QMUIFragmentContainerProvider (QMUI's arch module is not
// served): the host (activity) that holds the fragment container QMUIFragment switches screens in.
package com.qmuiteam.qmui.arch;

import androidx.fragment.app.FragmentManager;

public interface QMUIFragmentContainerProvider {
    FragmentManager getContainerFragmentManager();

    int getContextViewId();
}
