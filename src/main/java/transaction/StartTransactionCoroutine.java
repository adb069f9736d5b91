package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

/**
 * Coroutine body that closes the transaction host, if it is still alive, on this start path.
 */
@y7.e_2(c = "com.brarovik.tptp.transaction.Transaction$startTransaction$1", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class StartTransactionCoroutine extends y7.h_2 implements d8.p_2 {
    public final Transaction transaction;

    public StartTransactionCoroutine(Transaction transaction, w7.d<? super StartTransactionCoroutine> continuation) {
        super(2, (w7.d) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.m_2.X(result);

        // The reference may be null and its target may be gone; both cases skip finish without
        // error.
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
        // Each invoke runs on a new instance made by create, so no state carries over between
        // runs.
        return ((StartTransactionCoroutine) create(coroutineScope, (w7.d) continuation)).invokeSuspend(t7.g_2.a);
    }

    @Override
    public final w7.d<t7.g_2> create(Object value, w7.d<?> continuation) {
        return (w7.d<t7.g_2>) (w7.d) new StartTransactionCoroutine(transaction, (w7.d) continuation);
    }
}
