package com.brarovik.tptp.batch;

import static com.brarovik.tptp.TestSupport.*;

import com.brarovik.cup_lib.preference.TptpBatchInfo;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.R;
import com.brarovik.tptp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import host.PaymentHost;

@RunWith(RobolectricTestRunner.class)
public class CloseBatchTest {
    @Test
    public void closeBatch() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity home = launchHome();
        PaymentHost host = startHost();
        tapTile(home, R.string.purchase);
        keyAmount(home, "1000");
        swipe("5555555555554444", "3112", "101");
        click(home, "Confirm");
        result(home, "Success");
        System.out.println("TOTALS " + TptpBatchInfo.getBatchTotal().debitCount + " batch " + TptpBatchInfo.getBatchNum());
        com.google.android.material.navigation.NavigationView drawer = home.findViewById(R.id.home_navigation);
        drawer.getMenu().performIdentifierAction(R.id.nvi_menu_close_batch, 0);
        answerDialog("000000");
        waitForText(home, "OK", 60000);
        System.out.println("SCREEN " + texts(home));
        click(home, "OK");
        Thread.sleep(3000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("TOTALS " + TptpBatchInfo.getBatchTotal().debitCount + " batch " + TptpBatchInfo.getBatchNum());
        System.out.println("PRINTED " + PrinterInterface.lines);
        System.out.println("RECORDS " + records().get(0).batchFlag);
    }
}
