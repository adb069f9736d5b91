package app.ui.fragment;

import android.widget.TextView;

import com.brarovik.tptp.R;

/**
 * Coroutine step for offline PIN entry. It sets the mask to one dot per digit from the reported
 * count.
 */
@y7.e_2(c = "com.brarovik.tptp.ui.fragment.ActInputPinFragment$initView$1$processCallback$2", f = "ActInputPinFragment.kt", l = {}, m = "invokeSuspend")
public final class OfflinePinMaskTask extends y7.h_2 implements d8.p_2 {
    // Must be 0 to 20, the length of the dot string.
    public final int digitCount;
    public final InputPinFragment fragment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((app.ui.fragment.OfflinePinMaskTask) (Object) create((m8.x_2) obj,
                (w7.d) obj2)).invokeSuspend(t7.g_2.a);
    }

	public OfflinePinMaskTask(InputPinFragment fragment, int digitCount,  
			 w7.d<? super OfflinePinMaskTask> completion) {
		super(2, (w7.d) completion);
		this.fragment = fragment;
		this.digitCount = digitCount;
	}

    @Override
    public final w7.d<t7.g_2> create(Object obj, w7.d<?> completion) {
        return (w7.d<t7.g_2>) (w7.d) new OfflinePinMaskTask(this.fragment, this.digitCount, (w7.d) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        androidx.activity.m_2.X(obj);
        // Example: a digitCount of 6 shows six dots. A count above 20 or below 0 makes substring
        // throw.
        TextView maskView = (TextView) this.fragment.findCachedView(R.id.act_input_pin_mask);
        String substring = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf".substring( 0,
                this.digitCount);
        maskView.setText(substring);
        return t7.g_2.a;
    }
}
