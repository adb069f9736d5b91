package app.ui.fragment;

import android.content.Context;
import app.param.ParamKey;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;

/**
 * Contract between the transaction flow and its screen. Methods taking a Continuation are
 * suspending and return their result through it.
 */
public interface TransactionHost {
    void prompt(String str, boolean z);

    void finish();

    void startCommand(String str, int i, long j, boolean z);

    void showError(String str);

    void setProgress(int i);

    void showList(ArrayList arrayList);

    Object requestRefund(String str, String str2, ParamKey paramKey, long j, Continuation<? super String> continuation);

    void dismissDialog();

    Context getAppContext();

    Object selectOption(String str, String str2, String[] strArr, Continuation<? super Integer> continuation);

    Object confirmAction(Continuation<? super Boolean> continuation);

    Object sendRequest(String str, String str2, long j, int i, int i2, Continuation<? super Boolean> continuation);

    public final class Defaults {
        /**
         * Sends the request with both int arguments set to 0.
         */
        public static Object refundDefault(TransactionHost transactionHost, String str, String str2, long j, Continuation continuation) {
            return transactionHost.sendRequest(str, str2, j, 0, 0, continuation);
        }

        public static Object refundDefaultAmount(TransactionHost transactionHost, String action, String title, ParamKey paramKey, Continuation continuation) {
            // Asks for a refund with amount 0.
            return transactionHost.requestRefund(action, title, paramKey, 0L, continuation);
        }

        /**
         * i4 is a bit mask. Bit 1 replaces str with "", bit 2 replaces i with 0, bit 4 replaces j
         * with 1000, and bit 8 replaces z with false. For example, 14 keeps only str.
         */
        public static void startCommandDefault(TransactionHost transactionHost, String str, int i, long j, boolean z, int i4) {
            transactionHost.startCommand((i4 & 1) != 0 ? "" : str, (i4 & 2) != 0 ? 0 : i, (i4 & 4) != 0 ? 1000L : j, (i4 & 8) != 0 ? false : z);
        }
    }
}
