/*
 * FloatingActionButton.a_2 callback for one BottomAppBar. In a, it sets the button's horizontal
 * translation to what the bar's y returns for the stored offset. It then hands the button, through
 * k, a second a_2 whose b only requires the bar to be non-null.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class BottomAppBarTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bar;
    public final int offset;

    public BottomAppBarTranslateListener(BottomAppBar bar, int offset) {
        this.bar = bar;
        this.offset = offset;
    }

    @Override
    public final void a(FloatingActionButton floatingActionButton) {
        // y is evaluated when a runs, so the position follows the bar's state at that moment
        // rather than at construction.
        floatingActionButton.setTranslationX(this.bar.y(this.offset));
        floatingActionButton.k(new FloatingActionButton.a_2() {
            @Override
            public final void b() {
                BottomAppBar bar = BottomAppBarTranslateListener.this.bar;
                int ignored = BottomAppBar.o0;
                bar.getClass();
            }
        }, true);
    }
}
