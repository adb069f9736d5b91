/*
 * Coroutine body that redraws the PIN mask for an online PIN entry from the pad's byte array.
 * invoke builds a fresh task bound to the continuation through create and runs invokeSuspend
 * straight away. The body never suspends, so it finishes in one step on the main dispatcher that
 * InputPinFragment launches it on.
 */
package app.ui.fragment;

import android.widget.TextView;

import com.brarovik.tptp.R;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.brarovik.tptp.ui.fragment.ActInputPinFragment$initView$1$processCallback$1", f = "ActInputPinFragment.kt", l = {}, m = "invokeSuspend")
public final class OnlinePinMaskTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final InputPinFragment fragment;
    // The array passed by the pad callback, held as is; only byte 0 is read.
    public final byte[] pinBytes;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((app.ui.fragment.OnlinePinMaskTask) (Object) create((kotlinx.coroutines.CoroutineScope) obj,
                (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

	public OnlinePinMaskTask( InputPinFragment fragment, byte[] pinBytes,  
			 kotlin.coroutines.Continuation<? super OnlinePinMaskTask> completion) {
		super(2, (kotlin.coroutines.Continuation) completion);
		this.fragment = fragment;
		this.pinBytes = pinBytes;
	}

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new OnlinePinMaskTask(this.fragment, this.pinBytes, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resumption before the view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // The byte is signed, so a value above 20, or one of 128 or more that reads as negative,
        // makes substring throw; 6 gives six dots.
        TextView maskView = (TextView) this.fragment.findCachedView(R.id.act_input_pin_mask);
        // The first byte holds the number of digits entered so far
        String substring = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf".substring( 0,
                this.pinBytes[0]);
        maskView.setText(substring);
        return kotlin.Unit.INSTANCE;
    }
}
