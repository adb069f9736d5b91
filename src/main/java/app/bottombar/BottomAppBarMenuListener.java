/*
 * Animator listener that finishes a BottomAppBar menu change unless its animation was cancelled. A
 * non-zero l0 value is consumed first by clearing the menu and passing the value to k. Then B is
 * called with the menu view, position and visibility captured at construction.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarMenuListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final BottomAppBar bar;
    public final ActionMenuView menuView;
    public final int position;
    public final boolean visible;

    public BottomAppBarMenuListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int i, boolean z) {
        this.bar = bottomAppBar;
        this.menuView = actionMenuView;
        this.position = i;
        this.visible = z;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Animator.cancel calls onAnimationEnd right after this, so the flag keeps a cancelled run
        // from doing the end work; it is never reset, so a cancelled instance stays inert.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            BottomAppBar bottomAppBar = this.bar;
            int i = bottomAppBar.l0;
            // z records whether a value was pending before l0 is zeroed, and reaches B as its last
            // argument.
            boolean z = i != 0;
            if (i != 0) {
                // l0 is zeroed before the menu is rebuilt, so a later end callback finds nothing
                // pending.
                bottomAppBar.l0 = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.k(i);
            }
            bottomAppBar.B(this.menuView, this.position, this.visible, z);
        }
    }
}
