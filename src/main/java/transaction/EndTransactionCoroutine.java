/*
 * SuspendLambda body that finishes the transaction's host screen if it is still reachable. invoke
 * builds a fresh instance through create and calls invokeSuspend once with Unit. The body has no
 * suspension point, so that single call runs it to the end.
 */
package transaction;

import java.lang.ref.Reference;

import app.ui.fragment.TransactionHost;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.brarovik.tptp.transaction.Transaction$endTransaction$3", f = "Transaction.kt", l = {}, m = "invokeSuspend")
public final class EndTransactionCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Transaction transaction;

    public EndTransactionCoroutine(Transaction transaction, kotlin.coroutines.Continuation<? super EndTransactionCoroutine> continuation) {
        // The 2 is the lambda's arity, matching Function2.
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.transaction = transaction;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // An exception carried in result is rethrown here before the host is touched.
        kotlin.ResultKt.throwOnFailure(result);

        Reference<? extends TransactionHost> viewRef = transaction.viewRef;
        // viewRef may be null or already cleared; either way finish is skipped and Unit is still
        // returned.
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
        return ((EndTransactionCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        // value is ignored; each call makes a new instance tied to the same transaction and the
        // given continuation, so separate runs do not share state.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new EndTransactionCoroutine(transaction, (kotlin.coroutines.Continuation) continuation);
    }
}
