package app.ui.fragment;

import androidx.activity.m_2;
import app.controller.TransController;
import coroutine.context.Continuation;
import core.Unit;
import functions.Function2;
import suspending.CoroutineDebugInfo;
import suspending.SuspendBlock;

@CoroutineDebugInfo(c = "com.brarovik.tptp.ui.fragment.ActReqCardQrFragment$initCardView$1$1", f = "ActReqCardQrFragment.kt", l = {}, m = "invokeSuspend")
public final class CardViewInitCoroutine extends SuspendBlock implements Function2 {

    public CardViewInitCoroutine(Continuation<? super CardViewInitCoroutine> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CardViewInitCoroutine((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invoke builds a new instance, so runs share no state.
        return new CardViewInitCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m_2.X(obj);
        TransController.sendToModule(1001002);
        return Unit.INSTANCE;
    }
}
