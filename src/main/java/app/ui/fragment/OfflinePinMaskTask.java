/*
 * Coroutine body that redraws the PIN mask for an offline PIN entry. invoke builds a fresh task
 * bound to the given continuation through create and runs invokeSuspend at once, which shows one
 * dot per digit entered. The body never suspends, so the whole update happens in a single
 * resumption on the dispatcher chosen by the launch.
 */
package app.ui.fragment;

import android.widget.TextView;

import com.brarovik.tptp.R;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.brarovik.tptp.ui.fragment.ActInputPinFragment$initView$1$processCallback$2", f = "ActInputPinFragment.kt", l = {}, m = "invokeSuspend")
public final class OfflinePinMaskTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int digitCount;
    public final InputPinFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((app.ui.fragment.OfflinePinMaskTask) (Object) create((kotlinx.coroutines.CoroutineScope) obj,
                (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

	public OfflinePinMaskTask(InputPinFragment fragment, int digitCount,  
			 kotlin.coroutines.Continuation<? super OfflinePinMaskTask> completion) {
		super(2, (kotlin.coroutines.Continuation) completion);
		this.fragment = fragment;
		this.digitCount = digitCount;
	}

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new OfflinePinMaskTask(this.fragment, this.digitCount, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumption carries a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        // Takes the first digitCount of the twenty dots, so 4 gives four dots. A count above 20 or
        // below 0 makes substring throw.
        TextView maskView = (TextView) this.fragment.findCachedView(R.id.act_input_pin_mask);
        String substring = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf".substring( 0,
                this.digitCount);
        maskView.setText(substring);
        return kotlin.Unit.INSTANCE;
    }
}
