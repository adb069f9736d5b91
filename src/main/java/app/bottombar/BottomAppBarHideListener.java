/*
 * Animator listener bound to one BottomAppBar. At the start it only requires the bar to be
 * non-null, and at the end it sets the bar's d0_3 field to null.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarHideListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BottomAppBarHideListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.bar.getClass();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BottomAppBar bar = this.bar;
        bar.getClass();
        // Animator.cancel also ends with onAnimationEnd, so d0_3 is cleared after a cancelled run
        // too.
        bar.d0_3 = null;
    }
}
