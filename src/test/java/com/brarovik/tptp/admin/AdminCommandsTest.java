package com.brarovik.tptp.admin;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumCommand;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.TerminalApp;
import app.payment.db.CardRateTable;
import app.ui.fragment.SettingsFragment;
import host.PaymentHost;
import transaction.Transaction;
import util.HexUtil;

/**
 * The host commands of the admin settings (handshake, the TMK, parameter and card-rate downloads,
 * clear reversal) and those no screen offers (CAPK and AID downloads, logon, logoff): each
 * answered by the host and its data applied where the app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminCommandsTest {
    private final TerminalApp app = TerminalApp.instance;
    private MainActivity home;

    @Test
    public void hostCommandsApplyTheirData() throws Exception {
        PaymentHost host = startHost();
        home = launchHome();
        openSettings(home);

        // a reversal left by a purchase the host never answered, cleared from the settings
        app.resetState();
        app.updateCalendar();
        app.setTransType(1);
        app.currentTrans.transType = 1;
        app.currentTrans.copyFromAppState();
        app.currentTrans.setPan("4111111111111111");
        app.currentTrans.setTransAmount(500);
        app.saveReversal((byte) -104);
        home.findViewById(R.id.setting_item_clear).performClick();
        waitUntil("the choice", 10000, () -> texts(dialog()).contains("Reversal"));
        click(dialog(), "Reversal");
        waitUntil("cleared", 10000, () -> !new File(app.filesDir, "reversal.txt").exists() && !app.reversalPending);

        row(R.id.setting_item_handshake);
        row(R.id.setting_item_down_tmk);
        assertArrayEquals(HexUtil.hexToBytes(host.getMasterKey(config().getString(2))), PinPadInterface.masterKeys.get(config().getInt(14)));

        View dot = home.findViewById(R.id.setting_item_down_param).findViewById(com.qmuiteam.qmui.R.id.group_list_item_tips_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        row(R.id.setting_item_down_param);
        assertEquals("HOST DEMO MERCHANT", config().getString(0));
        assertTrue(new String(EMVKernelInterface.terminalTlv, StandardCharsets.ISO_8859_1).contains("HOST DEMO MERCHANT"));
        assertNotEquals(View.VISIBLE, dot.getVisibility());

        row(R.id.setting_item_down_rates);
        List<?> rates = app.cardRateRepository.dao.loadAll();
        assertEquals(4, rates.size());
        assertEquals("JOD", ((CardRateTable) rates.get(0)).currencyStrTo);

        // no screen offers these: the kernel takes the host's CAPKs at once, its AIDs (one per
        // scheme of the host's cards) before the next business, here the logon
        command(EnumCommand.DownloadCAPK);
        assertEquals(4, EMVKernelInterface.capks.size());
        assertTrue(HexUtil.bytesToHex(EMVKernelInterface.capks.get(0)).startsWith("9F0605A000000003"));
        command(EnumCommand.DownloadAID);
        // a parameter download asked for (as the agent's parameter file asks): the parameters and
        // a new TMK follow the next business
        String tid = config().getString(2);
        String key = host.getMasterKey(tid);
        config().putInt(69, 1);
        command(EnumCommand.Logon);
        assertTrue(CupApi.getInstance().isLogon());
        assertNotEquals(key, host.getMasterKey(tid));
        assertArrayEquals(HexUtil.hexToBytes(host.getMasterKey(tid)), PinPadInterface.masterKeys.get(config().getInt(14)));
        assertEquals(4, EMVKernelInterface.aids.size());
        assertTrue(HexUtil.bytesToHex(EMVKernelInterface.aids.get(3)).startsWith("9F0607A0000000651010"));
        // the next transaction uses them: a UnionPay chip card, no longer among them, is not accepted
        moreCardTags.put(0x9F06, HexUtil.hexToBytes("A000000333010101"));
        Transaction.getInstance().startTransaction(EnumCommand.Purchase);
        keyAmount(home, "100");
        insertOrTap(1, "6212345678901234", "3012", NO_CVM, null);
        waitForText(home, "Transaction not accepted", 60000);
        click(home, "OK");
        EMVKernelInterface.removeCard();
        command(EnumCommand.Logout);
        assertFalse(CupApi.getInstance().isLogon());
    }

    // taps the settings row of a host command and waits for its result, back on the settings
    private void row(int id) {
        waitUntil("row", 10000, () -> home.findViewById(id) != null);
        home.findViewById(id).performClick();
        finish();
        waitUntil("the settings", 10000, () -> home.currentFragment() instanceof SettingsFragment);
    }

    private void command(EnumCommand command) {
        Transaction.getInstance().startTransaction(command);
        finish();
    }

    private void finish() {
        waitForText(home, "Success", 60000);
        click(home, "OK");
        waitUntil("the end", 30000, () -> !Transaction.getInstance().transExecuting
                && (Transaction.getInstance().receiptJob == null || !Transaction.getInstance().receiptJob.isActive()));
    }
}
