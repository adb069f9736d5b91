package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.tptp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import host.PaymentHost;

/** Merchant settings: edits are saved, a wrong TID is refused, and the next transaction loads the new terminal parameters. */
@RunWith(RobolectricTestRunner.class)
public class MerchantSettingsTest {
    @Test
    public void merchantSettingsReachTheNextTransaction() throws Exception {
        PaymentHost host = startHost();
        Activity activity = launchHome();
        openSettings(activity);
        Rows.tap(activity, R.id.setting_item_merchant);

        Rows.edit(activity, R.id.setting_item_merchant_name, "CORNER SHOP");
        Rows.edit(activity, R.id.setting_item_merchant_mid, "123456789012345");
        assertEquals("CORNER SHOP", Rows.detail(activity, R.id.setting_item_merchant_name));
        assertEquals("123456789012345", SetSingleParam.getMid());

        // A TID must be 8 letters or digits: the dialog stays with the error, Cancel leaves the TID as it was.
        Rows.edit(activity, R.id.setting_item_merchant_tid, "12");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), "Cancel");
        assertEquals("00000001", SetSingleParam.getTid());

        // The next transaction (a handshake from the settings list) sets the kernel's terminal parameters again.
        Rows.back(activity);
        Rows.tap(activity, R.id.setting_item_handshake);
        waitUntil("terminal parameters with the new name", 20000, () -> EMVKernelInterface.terminalTlv != null
                && new String(EMVKernelInterface.terminalTlv, StandardCharsets.ISO_8859_1).contains("CORNER SHOP"));
        assertTrue(new String(EMVKernelInterface.terminalTlv, StandardCharsets.ISO_8859_1).contains("123456789012345"));
        host.close();
    }
}
