package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

/**
 * Coroutine body that closes the transaction host, if it is still alive, when the transaction
 * ends.
 */
@y7.e_2(c = "com.brarovik.tptp.transaction.Transaction$endTransaction$3", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class EndTransactionCoroutine extends y7.h_2 implements d8.p_2 {
    public final Transaction transaction;

    public EndTransactionCoroutine(Transaction transaction, w7.d<? super EndTransactionCoroutine> continuation) {
        super(2, (w7.d) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        androidx.activity.m_2.X(result);

        // Both the reference and its target may be gone; either case skips finish without error.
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
        // invoke builds a fresh instance for each call, all tied to the same transaction.
        return ((EndTransactionCoroutine) create(coroutineScope, (w7.d) continuation)).invokeSuspend(t7.g_2.a);
    }

    @Override
    public final w7.d<t7.g_2> create(Object value, w7.d<?> continuation) {
        return (w7.d<t7.g_2>) (w7.d) new EndTransactionCoroutine(transaction, (w7.d) continuation);
    }
}
