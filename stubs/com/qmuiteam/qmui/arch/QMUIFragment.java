// Stand-in for com.qmuiteam.qmui.arch.QMUIFragment (QMUI's arch module is not served): a Fragment
// whose view comes from onCreateView(), and which opens and closes screens in the container of
// the activity that hosts it. Only the members the app calls.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public abstract class QMUIFragment extends Fragment {

    protected abstract View onCreateView();

    /** The screen's view, kept while the screen waits on the back stack and shown again on return. */
    private View cachedView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (cachedView == null) {
            cachedView = onCreateView();
        } else if (cachedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    /** The activity (or parent fragment) that holds the container; null when there is none. */
    @Nullable
    public QMUIFragmentContainerProvider findFragmentContainerProvider(boolean includeSelf) {
        Fragment parent = includeSelf ? this : getParentFragment();
        while (parent != null) {
            if (parent instanceof QMUIFragmentContainerProvider) {
                return (QMUIFragmentContainerProvider) parent;
            }
            parent = parent.getParentFragment();
        }
        FragmentActivity activity = getActivity();
        return activity instanceof QMUIFragmentContainerProvider ? (QMUIFragmentContainerProvider) activity : null;
    }

    /** Replaces this screen by fragment, on the back stack; returns the commit id, or -1. */
    public int startFragment(QMUIFragment fragment) {
        QMUIFragmentContainerProvider provider = findFragmentContainerProvider(true);
        if (provider == null || !isAdded()) {
            return -1;
        }
        FragmentManager manager = provider.getContainerFragmentManager();
        if (manager.isStateSaved()) {
            return -1;
        }
        String tag = fragment.getClass().getSimpleName();
        return manager.beginTransaction()
                .replace(provider.getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Closes this screen; the last one on the back stack closes the activity. */
    public void popBackStack() {
        QMUIFragmentContainerProvider provider = findFragmentContainerProvider(true);
        FragmentManager manager = provider != null ? provider.getContainerFragmentManager() : getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            if (!manager.isStateSaved()) {
                manager.popBackStack();
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The activity's back key lands here; the default closes this screen. */
    public void onBackPressed() {
        popBackStack();
    }
}
