/*
 * Coroutine body that sends the code 1001002 to the module layer through TransController and
 * completes with Unit, ignoring the value it is invoked with.
 */
package app.ui.fragment;

import app.controller.TransController;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.brarovik.tptp.ui.fragment.ActReqCardQrFragment$initCardView$1$1", f = "ActReqCardQrFragment.kt", l = {}, m = "invokeSuspend")
public final class CardViewInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public CardViewInitCoroutine(Continuation<? super CardViewInitCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CardViewInitCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invoke builds a fresh instance bound to the given continuation and runs it at once,
        // so no state carries over between calls.
        return new CardViewInitCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows any failure carried in the resume value before doing any work, so a failed
        // resume never reaches sendToModule.
        ResultKt.throwOnFailure(obj);
        TransController.sendToModule(1001002);
        return Unit.INSTANCE;
    }
}
