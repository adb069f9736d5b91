/*
 * Changes the admin password and seven others through the modify-password screen, then proves the
 * new admin password is the one that opens settings. submit waits for that screen, fills the old,
 * new and confirmation fields and taps OK. tip waits for a message in the current dialog. Each
 * accepted change returns to the password list, and the loop waits for that list before reading
 * the stored value from config.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.brarovik.tptp.ui.views.textinput.WizarTextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.ModifyPasswordFragment;
import app.ui.fragment.PasswordSettingsFragment;
import app.ui.fragment.SettingsFragment;

/** Change passwords: the old one is checked, the new one confirmed; the new admin password opens the settings, the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
    @Test
    public void changeTheEightPasswords() {
        MainActivity activity = launchHome();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_change_pass);

        Rows.tap(activity, R.id.setting_item_pass_admin);
        // The stored admin password is 000000, as the check below confirms, so 111111 as the old
        // password is refused.
        submit(activity, "111111", "4321", "4321");
        tip("error password");
        submit(activity, "000000", "4321", "1234");
        tip("new password mismatch");
        // Neither refused attempt changed the stored admin password.
        assertEquals("000000", config().getString(9));
        submit(activity, "000000", "4321", "4321");
        waitUntil("password list", 5000, () -> activity.currentFragment() instanceof PasswordSettingsFragment);

        int[] rows = {R.id.setting_item_pass_super, R.id.setting_item_pass_refund, R.id.setting_item_pass_reversal, R.id.setting_item_pass_moto,
                R.id.setting_item_pass_pre_auth, R.id.setting_item_pass_auth_complete, R.id.setting_item_pass_down_param};
        // Config slots matched to rows by index; a new row needs its slot at the same position.
        int[] slots = {7, 54, 55, 66, 68, 69, 70};
        for (int i = 0; i < rows.length; i++) {
            Rows.tap(activity, rows[i]);
            // Each row's old password is 000000 and each gets a different new one, 555500 to
            // 555506, so a value saved into the wrong slot is caught.
            submit(activity, "000000", "55550" + i, "55550" + i);
            waitUntil("password list", 5000, () -> activity.currentFragment() instanceof PasswordSettingsFragment);
            assertEquals("55550" + i, config().getString(slots[i]));
        }

        Rows.back(activity);
        Rows.back(activity);
        // The old admin password is refused with a tip, and the home screen stays.
        openAdmin(activity, "000000");
        tip("Wrong password");
        assertTrue(activity.currentFragment() instanceof HomeFragment);
        openAdmin(activity, "4321");
        waitUntil("settings list", 5000, () -> activity.currentFragment() instanceof SettingsFragment);
    }

    /**
     * Polls the current dialog's texts for the message, for up to 5 seconds.
     */
    private static void tip(String text) {
        waitUntil(text, 5000, () -> texts(dialog()).contains(text));
    }

    /**
     * Waits for ModifyPasswordFragment first, because after a row tap or a refusal that screen may
     * not be current yet.
     */
    private static void submit(MainActivity activity, String old, String password, String confirmation) {
        waitUntil("password screen", 5000, () -> activity.currentFragment() instanceof ModifyPasswordFragment);
        ((WizarTextInputLayout) activity.findViewById(R.id.modify_pass_ori)).getEditText().setText(old);
        ((WizarTextInputLayout) activity.findViewById(R.id.modify_pass_new)).getEditText().setText(password);
        ((WizarTextInputLayout) activity.findViewById(R.id.modify_pass_confirm)).getEditText().setText(confirmation);
        activity.findViewById(R.id.modify_pass_ok).performClick();
    }
}
