package com.brarovik.tptp.outside;

import static com.brarovik.tptp.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.jni.EMVKernelInterface;
import com.brarovik.jni.PinPadInterface;
import com.brarovik.jni.PrinterInterface;
import com.brarovik.tptp.TestSupport;
import com.brarovik.tptp.aidl.CloudPay;
import com.brarovik.tptp.aidl.CloudPayCallback;
import com.brarovik.tptp.service.AidlService;
import com.brarovik.tptp.ui.AidlActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import host.PaymentHost;

/** A cashier app binds the CloudPay service and pays, prints, refunds, settles; each answer is the JSON it gets back. */
@RunWith(RobolectricTestRunner.class)
public class AidlPayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService cashier = Executors.newSingleThreadExecutor();
    private ActivityController<AidlActivity> screen;

    @Test
    public void cashierAppRequests() throws Exception {
        PaymentHost host = startHost();
        CloudPay pay = bind();
        Progress progress = new Progress();
        pay.addProcedureCallback(progress);

        // Answered by the service itself: the terminal's identity, a request it can't read, an amount out of range.
        JsonObject info = answer(pay.getPOSInfo("{}"));
        assertEquals("0", info.get("respCode").getAsString());
        assertEquals(config().getString(2), info.get("TID").getAsString());
        assertEquals(840, info.get("currencyCode").getAsInt());
        assertEquals("-44", answer(pay.transact("{transType:")).get("respCode").getAsString());
        assertEquals("-45", answer(pay.payCash("{\"transAmount\":\"1000000000\"}")).get("respCode").getAsString());
        // Answered by AidlFragment: a type it does not handle.
        assertEquals("transType not supported", request(() -> pay.transact("{\"transType\":77}")).get("respDesc").getAsString());

        // A payment the cashier cancels while the terminal waits for the card; progress reaches the cashier.
        JsonObject cancelled = request(() -> pay.payCash("{\"transAmount\":\"700\"}"), () -> {
            waitUntil("card reader open", 20000, () -> EMVKernelInterface.readerOpen[1]);
            // Meanwhile the callback registers again and a second payment is answered busy at once.
            CompletableFuture<String> second = CompletableFuture.supplyAsync(() -> {
                pay.addProcedureCallback(progress);
                return pay.payCash("{\"transAmount\":\"5\"}");
            });
            assertEquals(String.valueOf(EnumTransErrCode.Busy.getCode()),
                    answer(second.orTimeout(10, TimeUnit.SECONDS).join()).get("respCode").getAsString());
            assertTrue(pay.cancelRequest("ECR"));
        });
        assertEquals("-2", cancelled.get("respCode").getAsString());
        assertTrue(progress.seen.toString(), progress.seen.contains("13 Please insert, swipe or tap card"));

        // A purchase of the type the request names, paid by a tapped card and approved by the host.
        JsonObject sale = request(() -> pay.transact("{\"transType\":1,\"transAmount\":\"1000\",\"transIndexCode\":\"ECR-1\",\"callerName\":\"till 2\"}"),
                () -> insertOrTap(2, "5555555555554444", "3112", NO_CVM, null));
        EMVKernelInterface.removeCard();
        assertEquals("000", sale.get("respCode").getAsString());
        assertEquals("000000001000", sale.get("transAmount").getAsString());
        assertEquals("555555******4444", sale.get("cardNum").getAsString());
        assertEquals("ECR-1", sale.get("transIndexCode").getAsString());
        assertEquals(249000, host.getBalance("5555555555554444"));
        assertTrue(progress.seen.contains("14 Processing online"));

        PrinterInterface.lines.clear();
        assertEquals("00", request(() -> pay.printLast("{}")).get("respCode").getAsString());
        assertTrue(PrinterInterface.lines.contains("[L] INVOICE:            " + sale.get("invoiceNum").getAsString()));
        assertTrue(PrinterInterface.lines.contains("[R] DUPLICATED"));

        // The refund finds its original by the cashier's index.
        JsonObject refund = request(() -> pay.refund("{\"transIndexCode\":\"ECR-1\"}"),
                () -> insertOrTap(2, "5555555555554444", "3112", NO_CVM, null));
        EMVKernelInterface.removeCard();
        assertEquals("000", refund.get("respCode").getAsString());
        assertEquals("000000001000", refund.get("transAmount").getAsString());
        assertEquals(250000, host.getBalance("5555555555554444"));
        assertEquals(sale.get("transId").getAsString(), TestSupport.records().get(TestSupport.records().size() - 1).oldTransactionId);

        JsonObject balance = request(() -> pay.balanceQuery("{}"), () -> {
            insertOrTap(1, "4111111111111111", "3012", ONLINE_PIN, null);
            PinPadInterface.keyPin("1234");
        });
        EMVKernelInterface.removeCard();
        assertEquals("500000", balance.get("balanceAmount").getAsString());

        JsonObject settle = request(() -> pay.settle("{}"));
        assertEquals("000", settle.get("respCode").getAsString());
        assertEquals("21", settle.get("transType").getAsString());
    }

    /** Binds the service as the cashier app does: the system creates it from the manifest and connects. */
    private CloudPay bind() {
        System.setProperty("robolectric.bindRealServices", "true");
        IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setClassName(app, AidlService.class.getName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName n, IBinder binder) {
                bound[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName n) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitUntil("service bound", 5000, () -> bound[0] != null);
        return new CloudPay.CloudPayStub.CloudPayProxy(bound[0]);
    }

    /** Sends a request from the cashier's thread, plays the system showing AidlActivity, and waits for the answer. */
    private JsonObject request(Callable<String> call) throws Exception {
        return request(call, () -> { });
    }

    private JsonObject request(Callable<String> call, Runnable customer) throws Exception {
        Future<String> answer = cashier.submit(call);
        waitUntil("AidlActivity started", 10000, () -> answer.isDone()
                || shadowOf(app).peekNextStartedActivity() != null && AidlService.Companion.isAidlWorking());
        if (!answer.isDone()) {
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(AidlActivity.class.getName(), started.getComponent().getClassName());
            if (screen == null) {
                screen = Robolectric.buildActivity(AidlActivity.class, started).setup();
            } else {
                screen.restart().resume();
            }
        }
        customer.run();
        // The result screen leaves after 1.5 s of the app's clock: let it run with real time.
        for (long end = System.currentTimeMillis() + 60000; !answer.isDone(); Thread.sleep(20)) {
            assertTrue("answer in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        if (screen != null && shadowOf(screen.get()).isTaskMovedToBack()) {
            screen.pause().stop();
        }
        return answer(answer.get());
    }

    private static JsonObject answer(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The cashier's CloudPayCallback: records each progress code and message. */
    private static final class Progress extends CloudPayCallback.CloudPayCallbackStub {
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onResult(int code, String message) {
            seen.add(code + " " + message);
        }
    }
}
