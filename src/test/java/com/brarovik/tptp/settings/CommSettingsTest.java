package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.PaymentHost;

/** Communication settings: the host address the link dials, wrong values refused, SSL and its keystore, timeout, APN, SIM switch. */
@RunWith(RobolectricTestRunner.class)
public class CommSettingsTest {
    @Test
    public void commSettingsSetTheAddressTheLinkDials() throws Exception {
        PaymentHost host = startHost();
        config().putString(3, "127.0.0.9"); // until the settings say otherwise
        config().putInt(18, 1);
        MainActivity activity = launchHome();
        new File(activity.getFilesDir(), "term.bks").createNewFile();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_comm);

        refused(activity, R.id.setting_item_comm_ip, "300.1.2.3");
        refused(activity, R.id.setting_item_comm_port, "70000");
        refused(activity, R.id.setting_item_comm_timeout, "");
        assertEquals("127.0.0.9", SetSingleParam.getIp());
        assertEquals(1, SetSingleParam.getPort());
        Rows.edit(activity, R.id.setting_item_comm_ip, "127.0.0.1");
        Rows.edit(activity, R.id.setting_item_comm_port, String.valueOf(host.getPort()));
        Rows.edit(activity, R.id.setting_item_comm_timeout, "45");
        assertEquals(45, SetSingleParam.getCommTimeout());

        // SSL on shows the keystore row, which opens the keystore list; the ticked one is saved on leaving.
        assertEquals(View.GONE, Rows.row(activity, R.id.setting_item_comm_keystore_select).getVisibility());
        Rows.flip(activity, R.id.setting_item_comm_ssl);
        assertTrue(SetSingleParam.isUseSSL());
        Rows.tap(activity, R.id.setting_item_comm_keystore_select);
        waitUntil("keystore list", 10000, () -> activity.findViewById(R.id.store_recyclerview) != null
                && ((RecyclerView) activity.findViewById(R.id.store_recyclerview)).getChildCount() == 1);
        ((RecyclerView) activity.findViewById(R.id.store_recyclerview)).getChildAt(0).performClick();
        Rows.back(activity);
        assertEquals("term.bks", SetSingleParam.getBKSName());
        Rows.flip(activity, R.id.setting_item_comm_ssl);
        assertFalse(SetSingleParam.isUseSSL());
        assertEquals(View.GONE, Rows.row(activity, R.id.setting_item_comm_keystore_select).getVisibility());

        Rows.tap(activity, R.id.setting_item_comm_apn);
        assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Automatic SIM switch: its rows show once it is on; reset time by the time picker, interval by text.
        Rows.flip(activity, R.id.setting_item_comm_enable_switch_sim);
        assertTrue(SetSingleParam.isEnableSwitchSim());
        Rows.flip(activity, R.id.setting_item_comm_enable_switch_sim_trans);
        assertTrue(SetSingleParam.isEnableSwitchSimInTrans());
        Rows.tap(activity, R.id.setting_item_comm_switch_sim_reset_time);
        waitUntil("time picker", 5000, () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(3, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("reset time shown", 5000, () -> "03:15".equals(Rows.detail(activity, R.id.setting_item_comm_switch_sim_reset_time)));
        assertEquals("03:15", SetSingleParam.getSwitchSimResetTime());
        Rows.edit(activity, R.id.setting_item_comm_switch_sim_interval, "15");
        assertEquals("15", SetSingleParam.getSwitchSimInterval());

        // The next link goes to the address the settings hold.
        Rows.back(activity);
        Rows.tap(activity, R.id.setting_item_handshake);
        waitForText(activity, "Success", 30000);
        host.close();
    }

    /** A wrong value: Confirm keeps the dialog open (the row's check failed), Cancel closes it with nothing saved. */
    private static void refused(MainActivity activity, int row, String text) {
        Rows.edit(activity, row, text);
        assertTrue(text, ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), "Cancel");
    }
}
