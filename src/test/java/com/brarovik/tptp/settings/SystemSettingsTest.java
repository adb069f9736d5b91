/*
 * Walks the system settings screen through each kind of row (option, text, switch, time picker,
 * sub-screen) and checks where each value takes effect: SetSingleParam, the home grid, a purchase
 * receipt and its record, the alarm manager, and the bound system service. The service is
 * registered before launch so the app can bind it, and a PaymentHost answers the purchase. The
 * order matters: the scheme, trace and receipt options are set before the purchase that checks
 * them. Auto batch is switched off and on so the alarm is seen cancelled and then armed again.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;


import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;
import com.brarovik.wizarviewagentassistant.SystemExtApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import host.PaymentHost;

/** System settings: each kind of row saved, and its effect where the app uses it (home grid, alarm, system service, next transaction). */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {
    @Test
    public void systemSettingsTakeEffect() throws Exception {
        PaymentHost host = startHost();
        config().putInt(81, 1); // multi-currency JOD, a downloaded terminal parameter
        // Binding this component name returns the service's binder, so the app's calls reach it
        // and its static flags can be read at the end.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.brarovik.wizarviewagentassistant", SystemExtApiService.class.getName()),
                new SystemExtApiService().onBind(null));
        MainActivity activity = launchHome();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_sys);

        // Option row: the terminal scheme.
        Rows.tap(activity, R.id.setting_item_sys_terminal_scheme);
        // Choosing Bank is what later puts Deposit on the home grid.
        click(dialog(), "Bank");
        assertTrue(SetSingleParam.isTerminalTypeBank());
        // Text rows, one refused.
        Rows.edit(activity, R.id.setting_item_sys_keyidx, "3");
        Rows.edit(activity, R.id.setting_item_sys_trace, "500");
        // An empty maximum is refused, and the check below still finds 500, so the refused value
        // left it untouched.
        Rows.edit(activity, R.id.setting_item_sys_maxtrans, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), "Cancel");
        assertEquals(3, SetSingleParam.getKeyIndex());
        assertEquals(500, SetSingleParam.getTrace());
        assertEquals(500, SetSingleParam.getMaxTransStore());
        // Receipt options.
        Rows.tap(activity, R.id.setting_item_sys_receiptnum);
        // Two copies per receipt, which the purchase later shows as merchant and customer copies.
        click(dialog(), "2");
        Rows.flip(activity, R.id.setting_item_sys_print_tip_blank);
        assertEquals(2, SetSingleParam.getPrintTimes());
        // Acquirer logo: its row opens the screen, whose list (LookupTable's acquirers) is empty; OK saves no selection.
        SetSingleParam.setAcquirerLogo("OLD");
        Rows.tap(activity, R.id.setting_item_sys_acquirer_logo);
        waitUntil("the logo screen", 10000, () -> activity.findViewById(R.id.acquire_ok) != null);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.acquire_recyclerview)).getAdapter().getItemCount());
        activity.findViewById(R.id.acquire_ok).performClick();
        waitUntil("system settings again", 10000, () -> activity.findViewById(R.id.acquire_ok) == null);
        assertEquals("", SetSingleParam.getAcquirerLogo());

        // The home grid of a bank terminal, and the next transaction's trace and receipt.
        Rows.back(activity);
        Rows.back(activity);
        waitUntil("home grid", 10000, () -> activity.findViewById(R.id.recycler_view) != null);
        assertTrue(SupportedTransactionsTest.tiles(activity).contains("Deposit"));
        // Printer lines are cleared so that only this purchase's receipts are checked.
        PrinterInterface.lines.clear();
        tapTile(activity, R.string.purchase);
        keyAmount(activity, "550");
        insertOrTap(2, "5555555555554444", "3112", NO_CVM, null);
        result(activity, "Success");
        EMVKernelInterface.removeCard();
        waitUntil("both receipt copies", 30000, () -> PrinterInterface.lines.contains("[R] CUSTOMER COPY"));
        assertTrue(PrinterInterface.lines.contains("[R] MERCHANT COPY"));
        // The blank tip line comes from the print-tip-blank switch flipped above.
        assertTrue(PrinterInterface.lines.contains("[L] ADD TIP:              __________"));
        // The sale's record carries the trace set to 500 above.
        assertEquals(500, record("5555555555554444", 550).trace);

        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_sys);
        // Switches: PIN, pre-auth and offline options.
        Rows.flip(activity, R.id.setting_item_sys_force_pin);
        Rows.flip(activity, R.id.setting_item_sys_enable_pre_auth_pass);
        Rows.flip(activity, R.id.setting_item_sys_enable_offline);
        assertTrue(SetSingleParam.isForceOnlinePin() && SetSingleParam.isEnablePreAuthPass() && SetSingleParam.isEnableOfflineTrans());

        // Auto close batch: on, the picked time shows in its row; its alarm is armed at that time; off cancels it.
        Rows.flip(activity, R.id.setting_item_sys_enable_auto_batch);
        assertTrue(SetSingleParam.isEnableAutoBatch());
        Rows.tap(activity, R.id.setting_item_sys_auto_batch_time);
        waitUntil("time picker", 5000, () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(5, 40);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the row shows the picked time", 5000, () -> "05:40".equals(Rows.detail(activity, R.id.setting_item_sys_auto_batch_time)));
        assertEquals("05:40", SetSingleParam.getAutoBatchTime());
        // Saving a picked time starts an activity; reading it here consumes it, so the cancel
        // check below sees none.
        assertNotNull(shadowOf(activity).getNextStartedActivity()); // the app restarts with the new time
        // Cancelled, the picker keeps the time and does not restart the app.
        Rows.tap(activity, R.id.setting_item_sys_auto_batch_time);
        // Waits for a new dialog rather than the first picker.
        waitUntil("time picker again", 5000, () -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        waitUntil("picker closed", 5000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("05:40", SetSingleParam.getAutoBatchTime());
        Rows.flip(activity, R.id.setting_item_sys_enable_auto_batch);
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        // With auto batch off, no alarm is scheduled.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // Switching auto batch back on arms the alarm at the saved 05:40, checked in local hour
        // and minute.
        Rows.flip(activity, R.id.setting_item_sys_enable_auto_batch);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        assertEquals(5, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(40, at.get(Calendar.MINUTE));

        // DCC, tip, fees: a switch enables the rows that depend on it.
        Rows.flip(activity, R.id.setting_item_sys_dcc);
        // The DCC fee row is enabled once DCC is switched on.
        assertTrue(Rows.row(activity, R.id.setting_item_sys_dcc_fee_percent).isEnabled());
        Rows.edit(activity, R.id.setting_item_sys_dcc_fee_percent, "2.5");
        Rows.flip(activity, R.id.setting_item_sys_tip_enable);
        Rows.edit(activity, R.id.setting_item_sys_tip_max_percent, "15");
        // The JOD fee row stays disabled until the fee switch is flipped.
        assertFalse(Rows.row(activity, R.id.setting_item_sys_fee_jod).isEnabled());
        Rows.flip(activity, R.id.setting_item_sys_fee_flag);
        assertTrue(Rows.row(activity, R.id.setting_item_sys_fee_jod).isEnabled());
        Rows.edit(activity, R.id.setting_item_sys_fee_jod, "0.750");
        assertTrue(SetSingleParam.isDccEnable() && SetSingleParam.isTipEnable() && SetSingleParam.isSupportFee());
        assertEquals("2.5", SetSingleParam.getDccFeePercent());
        assertEquals("15", SetSingleParam.getMaxTipPercent());
        // Fee values are kept as the typed strings, so 0.750 keeps its trailing zero.
        assertEquals("0.750", SetSingleParam.getFeeJod());

        // Fixed time zone: the system service locks the time and time zone settings.
        Rows.flip(activity, R.id.setting_item_sys_enable_fixed_timezone);
        // The switch reaches the bound service, which clears both editable flags.
        waitUntil("time zone locked", 5000, () -> !SystemExtApiService.timeZoneEditable && !SystemExtApiService.timeEditable);

        host.close();
    }
}
