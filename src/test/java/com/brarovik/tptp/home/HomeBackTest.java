/*
 * Drives the back key on the home screen three times. With the drawer open, the first press only
 * closes the drawer and shows no dialog. The second press asks to quit, and Cancel keeps the
 * activity and the home fragment. The third press, confirmed, finishes the activity.
 */
package com.brarovik.tptp.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Back on the home screen: an open drawer closes first; then the app asks before it quits. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackTest {
    @Test
    public void backClosesDrawerThenAsksBeforeQuitting() {
        MainActivity activity = TestSupport.launchHome();
        DrawerLayout drawer = activity.findViewById(R.id.home_drawer);
        View menu = activity.findViewById(R.id.main_navigation);

        activity.findViewById(R.id.topbar_left_button).performClick();
        TestSupport.frames(activity); // the drawer slides in
        assertTrue(drawer.isDrawerOpen(menu));
        activity.onBackPressed();
        // Frames run again so the close animation completes before the drawer state is read.
        TestSupport.frames(activity);
        assertFalse(drawer.isDrawerOpen(menu));
        // No dialog yet: the first back press must be spent on the drawer alone.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // The drawer is now closed, so this press reaches the quit prompt.
        assertTrue(TestSupport.texts(TestSupport.dialog()).contains("Quit the application?"));
        TestSupport.click(TestSupport.dialog(), "Cancel");
        assertFalse(activity.isFinishing());
        // Cancel must leave the same fragment on top, found by its "HomeFragment" tag.
        assertEquals("HomeFragment", activity.currentFragment().getTag());

        activity.onBackPressed();
        TestSupport.click(TestSupport.dialog(), "Confirm");
        // Only Confirm ends the activity; isFinishing turns true without the test destroying it.
        assertTrue(activity.isFinishing());
    }
}
