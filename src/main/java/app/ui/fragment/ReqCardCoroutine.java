/*
 * Suspend lambda with no suspension point. Each run rethrows a failed result it is resumed with,
 * then calls TransController.sendToModule with a fixed event code and finishes with Unit.
 */
package app.ui.fragment;

import kotlin.jvm.functions.Function2;

import app.controller.TransController;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Coroutine body started from the card request screen; sends event 1001002.
 */
@DebugMetadata(c = "com.brarovik.tptp.ui.fragment.ActReqCardFragment$initView$1$1", f = "ActReqCardFragment.kt", l = {}, m = "invokeSuspend")
public final class ReqCardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	@Override
	public final Object invoke(Object scope, Object continuation) {
		// Builds a fresh instance per call from the supplied continuation; the scope argument is
		// not kept.
		return new ReqCardCoroutine((Continuation) continuation).invokeSuspend(Unit.INSTANCE);
	}

	public ReqCardCoroutine(Continuation<? super ReqCardCoroutine> continuation) {
		super(2, (Continuation) continuation);
	}

	@Override
	public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReqCardCoroutine((Continuation) continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		// Throws if the incoming result holds a failure, so the event is sent only on success.
		kotlin.ResultKt.throwOnFailure(obj);
		
		TransController.sendToModule(1001002);

		return Unit.INSTANCE;
	}

}
