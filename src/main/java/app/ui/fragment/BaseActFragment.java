/*
 * Base for screens that host a chain of action fragments under a top bar. setProgress maps an
 * action number to a fragment class, creates that fragment and swaps it into the container found
 * through QMUI. currentAction keeps a weak hold on it, so later actions are handed to it, and
 * onResume can show it if the swap was skipped because the fragment was not added or its state was
 * already saved. The top bar is reached through a per-instance view cache that onDestroyView
 * empties. Back presses and error messages pass through chains of overridable methods that end in
 * the BaseFragment versions, while Enter or commitTransaction calls proceed on the shared
 * transManager.
 */
package app.ui.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.arch.QMUIFragmentContainerProvider;
import com.qmuiteam.qmui.arch.Utils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class BaseActFragment extends app.ui.fragment.BaseFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Views found under the root, keyed by id. onDestroyView clears it, so it only holds views of
     * the current hierarchy.
     */
    public final java.util.LinkedHashMap _$_findViewCache;
    
	/**
	 * Weak handle to the action fragment last created by setProgress. While it still resolves,
	 * further actions go to it instead of opening a new one. It starts empty, so the first action
	 * creates a fragment.
	 */
	public WeakReference<BaseFragment> currentAction = new WeakReference<>(null);
    
    public BaseActFragment() {
        super();
        _$_findViewCache = new LinkedHashMap<>();
    }
    
    /**
     * True adds a back button on the top bar's left with a FragmentClickListener, and false
     * removes every left view. The view must exist: findCachedView returns null before it is
     * created or after it is destroyed, and the chained call then fails.
     */
    public final void setTopBarBackEnabled(boolean value) {
        if (value) {
            ((QMUITopBar) findCachedView(com.brarovik.tptp.R.id.topbar)).addLeftBackImageButton()
                    .setOnClickListener(new FragmentClickListener(this, 8));
        } else {
            QMUITopBar bar = (QMUITopBar) findCachedView(com.brarovik.tptp.R.id.topbar);
            bar.removeAllLeftViews();
        }
    }
    
    // Opens the fragment for the given action, or hands the action to the one already open
    @java.lang.Override()
    public final void setProgress(int newActionWidget) {
        // Any failure, including the checked exceptions of newInstance, is rethrown unchanged
        // through sneakyThrow rather than wrapped.
        try {
            Log.d("BaseActFragment", "newActionWidget:" + newActionWidget + ", this:" + this);
            Class actionClass = getActionFragmentClass(newActionWidget);
            if (actionClass != null) {
                BaseFragment current = currentAction.get();
                // When the last action fragment is still reachable, it handles the new action
                // itself and nothing is replaced.
                if (current != null) {
                    current.setProgress(newActionWidget);
                    return;
                }
                // newInstance needs a public no-argument constructor on the action class.
                BaseFragment next = (BaseFragment) actionClass.newInstance();
                // A commit after the parent manager has saved state would throw, so the swap is
                // skipped here and left to onResume.
                if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                    QMUIFragmentContainerProvider provider = findFragmentContainerProvider(true);
                    if (provider == null) {
                        Log.d("b", "Can not find the fragment container provider.");
                    } else {
                        // The simple class name becomes the transaction tag.
                        String simpleName = next.getClass().getSimpleName();
                        FragmentManager manager = provider.getContainerFragmentManager();
                        // The four animations are the enter, exit, pop-enter and pop-exit slides,
                        // and the new fragment replaces whatever is in the provider's content
                        // view.
                        manager.beginTransaction()
                                .setCustomAnimations(com.brarovik.tptp.R.animator.slide_in_right,
                                com.brarovik.tptp.R.animator.slide_out_left, com.brarovik.tptp.R.animator.slide_in_left,
                                com.brarovik.tptp.R.animator.slide_out_right).setPrimaryNavigationFragment(null)
                                .replace(provider.getContextViewId(), next, simpleName).commit();
                        Utils.findAndModifyOpInBackStackRecord(manager, -1, new Utils.ReplaceAddedFragment(next));
                    }
                }
                // This is set even when the swap was skipped, which is what lets onResume show the
                // fragment later.
                currentAction = new WeakReference<>(next);
                Log.i("BaseActFragment", "start new action fragment");
            } else {
                // An action number with no fragment class is only logged.
                Log.e("BaseActFragment", "newActionWidget null object, action:" + newActionWidget);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @java.lang.Override()
    public void onResume() {
        super.onResume();
        // On each resume the container is replaced with the held action fragment while the weak
        // reference still resolves. If the fragment has been collected, nothing happens.
        BaseFragment pending = currentAction.get();
        if (pending != null) {
            Log.i("BaseActFragment", "start un-complete fragment: " + pending);
            // Same guard as in setProgress: no commit once the state is saved.
            if (isAdded() && !getParentFragmentManager().isStateSaved()) {
                QMUIFragmentContainerProvider provider = findFragmentContainerProvider(true);
                if (provider == null) {
                    Log.d("b", "Can not find the fragment container provider.");
                } else {
                    String simpleName = pending.getClass().getSimpleName();
                    FragmentManager manager = provider.getContainerFragmentManager();
                    manager.beginTransaction()
                            .setCustomAnimations(com.brarovik.tptp.R.animator.slide_in_right,
                            com.brarovik.tptp.R.animator.slide_out_left, com.brarovik.tptp.R.animator.slide_in_left,
                            com.brarovik.tptp.R.animator.slide_out_right).setPrimaryNavigationFragment(null)
                            .replace(provider.getContextViewId(), pending, simpleName).commit();
                    Utils.findAndModifyOpInBackStackRecord(manager, -1, new Utils.ReplaceAddedFragment(pending));
                }
            }
        }
    }
    
    @java.lang.Override()
    public boolean getOnKeyEvent() {
        return false;
    }
    
    @java.lang.Override()
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Key-down of ENTER commits
        if (event != null && event.getAction() == 0 && keyCode == 66) {
            commitTransaction();
        }
        // Returns false even after committing, so the key is never reported as consumed.
        return false;
    }
    
    @java.lang.Override()
    public void clearViewCache() {
        _$_findViewCache.clear();
    }
    
    // Always resolves the top bar view, whatever id is passed
    @java.lang.Override()
    public View findCachedView(int id) {
        LinkedHashMap map = _$_findViewCache;
        Integer topBarId = com.brarovik.tptp.R.id.topbar;
        View view = (View) map.get(topBarId);
        // A miss, or a call before the view exists, returns null and is not cached, so the next
        // call searches again.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(com.brarovik.tptp.R.id.topbar);
                if (view != null) {
                    map.put(topBarId, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }
    
    public void commitTransaction() {
        // Calls proceed on the transaction shared through BaseFragment's transManager.
        // InputPinFragment overrides this with an empty body.
        transManager.proceed();
    }

    // Other names screens use for setTopBarBackEnabled.
    public final void setCancelEnabled(boolean value) { setTopBarBackEnabled(value); }
    public final void setActive(boolean value) { setTopBarBackEnabled(value); }
    public final void setCancelable(boolean value) { setTopBarBackEnabled(value); }
    public final void setTopBarVisible(boolean value) { setTopBarBackEnabled(value); }
    public final void setInputVisible(boolean value) { setTopBarBackEnabled(value); }
    public final void setInputEnabled(boolean value) { setTopBarBackEnabled(value); }
    public final void setInputMode(boolean value) { setTopBarBackEnabled(value); }

    // Other names screens use for cancelTimer.
    public final boolean exitPage() { return cancelTimer(); }
    public final boolean navigateBack() { return cancelTimer(); }
    public final boolean refreshTransaction() { return cancelTimer(); }
    public final boolean cancelTimeout() { return cancelTimer(); }
    public final boolean resetState() { return cancelTimer(); }
    public final boolean stopTimer() { return cancelTimer(); }
    public final boolean cancelInput() { return cancelTimer(); }
    public final boolean initTransaction() { return cancelTimer(); }

    /**
     * The back/cancel handler under the names screens override: onBackPressed goes through them in
     * turn, and the last one is the plain back press. A screen overrides one of them.
     */
    @java.lang.Override()
    public void onBackPressed() { cancelAction(); }
    /**
     * Overriding any link without calling super cuts off the rest of the chain. A screen that
     * overrides onSave that way never reaches refreshData or the default back handling.
     */
    public void cancelAction() { onCancel(); }
    public void onCancel() { retryAction(); }
    public void retryAction() { reloadTransaction(); }
    public void reloadTransaction() { onSave(); }
    public void onSave() { onPageShown(); }
    public void onPageShown() { cancelPending(); }
    public void cancelPending() { onResume2(); }
    public void onResume2() { onBack(); }
    public void onBack() { onConfirm(); }
    public void onConfirm() { refreshData(); }
    /**
     * The end of the chain hands the press to BaseFragment.
     */
    public void refreshData() { super.onBackPressed(); }

    /** The message of the step; screens override showError or one of its other names. */
    @java.lang.Override()
    public void showError(String msg) { updateMessage(msg); }
    /**
     * Overriding updateMessage or showProgressMessage catches the message on the same path.
     * InputPinFragment overrides showError itself and so skips both.
     */
    public void updateMessage(String msg) { showProgressMessage(msg); }
    public void showProgressMessage(String msg) { super.showError(msg); }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so the next view hierarchy is looked up afresh instead of getting
        // views from the destroyed one.
        clearViewCache();
    }
    
    /**
     * Throws the given Throwable as if it were unchecked. The declared RuntimeException return
     * lets callers write throw sneakyThrow(e), though the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
