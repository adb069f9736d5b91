package com.brarovik.tptp.loyalty;

import android.app.Activity;

import com.brarovik.tptp.TestSupport;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.TerminalApp;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;

/** What the loyalty tests share: waits that let the screens' own delays (status polling) run, and the Tokmob records. */
final class Ticks {
    private Ticks() {
    }

    /** Waits for text on screen, moving the main looper's clock on 200 ms each round (a poll every 2 s of screen time). */
    static void tickUntil(Activity activity, String text) {
        long end = System.currentTimeMillis() + 60000;
        while (!TestSupport.texts(activity).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for \"" + text + "\" (have " + TestSupport.texts(activity) + ")");
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A QR pay from the home tile that the customer pays (tip in major units); its order code. */
    static String payByQr(Activity home, tokmob.TokmobServer tokmob, String amountDigits, double tip) {
        TestSupport.tapTile(home, com.brarovik.tptp.R.string.tokmob_qr_pay);
        TestSupport.keyAmount(home, amountDigits);
        tickUntil(home, "Waiting");
        String code = tokmob.lastOrderCode();
        tokmob.pay(code, tip);
        tickUntil(home, "Success");
        TestSupport.result(home, "Success");
        return code;
    }

    /** The stored QR record of an order and type (0 pay, 2 refund). */
    static TokmobQrTable qrRecord(String orderCode, int type) {
        for (TokmobQrTable r : qrRecords()) {
            if (orderCode.equals(r.getOrderId()) && r.getQrTransType() == type) {
                return r;
            }
        }
        throw new AssertionError("no QR record " + orderCode + "/" + type);
    }

    /** Opens the transaction query from the admin settings and unfolds the day: the texts of the rows listed. */
    static List<String> listed(Activity home) {
        TestSupport.openSettings(home);
        TestSupport.waitUntil("query row", 10000, () -> home.findViewById(com.brarovik.tptp.R.id.setting_item_query) != null);
        home.findViewById(com.brarovik.tptp.R.id.setting_item_query).performClick();
        TestSupport.frames(home);
        TestSupport.click(home, TestSupport.texts(home).stream().filter(t -> t.matches("\\d{4}/\\d{2}/\\d{2}")).findFirst().orElseThrow());
        TestSupport.frames(home);
        return TestSupport.texts(home);
    }

    static List<TokmobQrTable> qrRecords() {
        return TerminalApp.instance.daoSession.getTokmobQrDao().loadAll();
    }

    static List<TokmobSaleTable> gemsRecords() {
        return TerminalApp.instance.daoSession.getTokmobSaleDao().loadAll();
    }
}
