/*
 * Opens the home drawer from the top-bar button and checks its entries and version label. It then
 * tries the Admin entry twice. A wrong password gets a refusal and leaves the home fragment in
 * place. The accepted password replaces it with the settings fragment and its parameter groups.
 * The private helper types into the prompt dialog's input field and confirms.
 */
package com.brarovik.tptp.home;

import android.widget.EditText;

import com.brarovik.tptp.R;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.SettingsFragment;

import static org.junit.Assert.assertTrue;

/** The drawer opens from the top-bar button (with the app version); its admin entry asks for the admin password before the settings open. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerAdminTest {
    @Test
    public void drawerAdminEntryChecksThePassword() {
        MainActivity activity = TestSupport.launchHome();
        activity.findViewById(R.id.topbar_left_button).performClick();
        TestSupport.frames(activity); // the drawer slides in
        List<String> drawer = TestSupport.texts(activity);
        // All entries and the "TPTP 1.0" version label must be among the screen's texts; the full
        // list goes into the failure message.
        assertTrue(drawer.toString(), drawer.containsAll(List.of("Batch Totals", "Close Batch", "Print", "Admin", "TPTP 1.0")));

        TestSupport.click(activity.getWindow().getDecorView(), "Admin");
        // The prompt appears asynchronously, so its text is polled for up to 10 s instead of being
        // read at once.
        TestSupport.waitUntil("password prompt", 10000, () -> TestSupport.texts(TestSupport.dialog()).toString().contains("Enter admin password"));
        enter("123456");
        TestSupport.waitUntil("refusal", 10000, () -> TestSupport.texts(TestSupport.dialog()).toString().contains("Wrong password"));
        TestSupport.frames(activity); // the drawer slides out
        // After the refusal the drawer has closed, which is why it is opened again before the
        // second attempt.
        assertTrue(activity.currentFragment() instanceof HomeFragment);

        activity.findViewById(R.id.topbar_left_button).performClick();
        TestSupport.frames(activity); // the drawer slides in
        TestSupport.click(activity.getWindow().getDecorView(), "Admin");
        TestSupport.waitUntil("password prompt", 10000, () -> TestSupport.texts(TestSupport.dialog()).toString().contains("Enter admin password"));
        enter("000000");
        // The switch is asynchronous too, so both the fragment type and its group titles are
        // polled together.
        TestSupport.waitUntil("settings list", 10000, () -> activity.currentFragment() instanceof SettingsFragment
                && TestSupport.texts(activity).containsAll(List.of("Merchant Parameters", "Communication Parameters")));
    }

    /**
     * Finds the input by the QMUI library's dialog-edit id, sets the text directly without key
     * events, then presses Confirm in the dialog.
     */
    private static void enter(String password) {
        ((EditText) TestSupport.dialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input)).setText(password);
        TestSupport.click(TestSupport.dialog(), "Confirm");
    }
}
