/*
 * Enters the Tokmob and QR Pay service details through the settings, pointing both URLs at a local
 * TokmobServer. It then starts a QR payment from home and waits until that server records an
 * order. An order code appearing at the server shows that the payment used the URLs and
 * credentials entered here.
 */
package com.brarovik.tptp.settings;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import com.brarovik.cup_lib.api.SetSingleParam;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tokmob.TokmobServer;

/** QR Pay and Tokmob settings: entered in the settings, the next QR payment logs in and orders with them. */
@RunWith(RobolectricTestRunner.class)
public class QrTokmobSettingsTest {
    @Test
    public void qrPaymentUsesTheEnteredService() throws Exception {
        TokmobServer server = new TokmobServer(0).start();
        MainActivity activity = launchHome();
        openSettings(activity);

        Rows.tap(activity, R.id.setting_item_tokmob);
        Rows.edit(activity, R.id.setting_item_tokmob_url, server.url());
        Rows.edit(activity, R.id.setting_item_tokmob_user, "tokmob");
        Rows.edit(activity, R.id.setting_item_tokmob_pass, "tokmob123");
        // The password row shows a mask, while SetSingleParam keeps the plain text.
        assertEquals("*********", Rows.detail(activity, R.id.setting_item_tokmob_pass));
        assertEquals("tokmob123", SetSingleParam.getTokmobPass());
        Rows.back(activity);

        Rows.tap(activity, R.id.setting_item_qr);
        // This URL is refused, so the dialog stays open until Cancel.
        Rows.edit(activity, R.id.setting_item_qr_url, "qr.example");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(dialog(), "Cancel");
        Rows.edit(activity, R.id.setting_item_qr_url, server.url());
        Rows.edit(activity, R.id.setting_item_qr_user, "qrshop");
        Rows.edit(activity, R.id.setting_item_qr_pass, "qr-pass");
        Rows.edit(activity, R.id.setting_item_qr_tid, "QR000100");
        // The query timeout is entered as text and read back as a number.
        Rows.edit(activity, R.id.setting_item_qr_query_timeout, "3");
        assertEquals(3, SetSingleParam.getQrQueryTimeout());
        Rows.back(activity);
        // Two backs leave the QR screen and the settings list for the home grid.
        Rows.back(activity);

        tapTile(activity, R.string.tokmob_qr_pay);
        keyAmount(activity, "1000");
        waitUntil("a QR order at the service", 30000, () -> server.lastOrderCode() != null);
    }
}
