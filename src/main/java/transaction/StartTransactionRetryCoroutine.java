package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

/**
 * Coroutine body for the second start path; like the first, it only closes the transaction host.
 */
@y7.e_2(c = "com.brarovik.tptp.transaction.Transaction$startTransaction$2", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class StartTransactionRetryCoroutine extends y7.h_2 implements d8.p_2 {
    public final Transaction transaction;

    public StartTransactionRetryCoroutine(Transaction transaction, w7.d<? super StartTransactionRetryCoroutine> continuation) {
        super(2, (w7.d) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.m_2.X(result);

        // Either the reference or its referent may be null; both cases leave the host untouched.
        Reference<TransactionHost> viewRef = transaction.viewRef;
        if (viewRef != null) {
            TransactionHost host = viewRef.get();
            if (host != null) {
                host.finish();
            }
        }

        return t7.g_2.a;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A new instance is created for each invoke, all sharing the same transaction.
        return ((StartTransactionRetryCoroutine) create(coroutineScope, (w7.d) continuation)).invokeSuspend(t7.g_2.a);
    }

    @Override
    public final w7.d<t7.g_2> create(Object value, w7.d<?> continuation) {
        return (w7.d<t7.g_2>) (w7.d) new StartTransactionRetryCoroutine(transaction, (w7.d) continuation);
    }
}
