/*
 * SuspendLambda body that calls finish on the transaction's host when that host is still
 * reachable. invoke goes through create to get a new instance, then calls invokeSuspend with Unit.
 * Because nothing in the body suspends, that call completes it and yields Unit.
 */
package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.brarovik.tptp.transaction.Transaction$startTransaction$2", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class StartTransactionRetryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Transaction transaction;

    public StartTransactionRetryCoroutine(Transaction transaction, kotlin.coroutines.Continuation<? super StartTransactionRetryCoroutine> continuation) {
        // Arity 2 matches the Function2 this lambda implements.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If result holds a failure, its exception is thrown here and the host is left alone.
        kotlin.ResultKt.throwOnFailure(result);

        Reference<? extends TransactionHost> viewRef = transaction.viewRef;
        // Both the reference and its referent can be null; then finish is not called and Unit is
        // still returned.
        if (viewRef != null) {
            TransactionHost host = viewRef.get();
            if (host != null) {
                host.finish();
            }
        }

        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((StartTransactionRetryCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // value is ignored; each call yields a separate instance bound to the same transaction and
        // to the continuation passed in.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new StartTransactionRetryCoroutine(transaction, (kotlin.coroutines.Continuation) continuation);
    }
}
