/*
 * SuspendLambda body that finishes the transaction's host when it runs, if the host is still
 * reachable. invoke creates a new instance with create and calls invokeSuspend with Unit. The body
 * never suspends, so that one call runs it to the end and returns Unit.
 */
package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.brarovik.tptp.transaction.Transaction$startTransaction$1", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class StartTransactionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Transaction transaction;

    public StartTransactionCoroutine(Transaction transaction, kotlin.coroutines.Continuation<? super StartTransactionCoroutine> continuation) {
        // The 2 passed up is the arity of this two-argument Function2 lambda.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows an exception carried by result, so a failed resume stops here.
        kotlin.ResultKt.throwOnFailure(result);

        Reference<? extends TransactionHost> viewRef = transaction.viewRef;
        // A missing reference or a cleared referent skips finish without error.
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
        return ((StartTransactionCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // The value argument is unused; making a fresh object per call gives each run its own
        // state while sharing the transaction.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new StartTransactionCoroutine(transaction, (kotlin.coroutines.Continuation) continuation);
    }
}
