package app.ui.fragment;

import android.widget.TextView;

import com.brarovik.tptp.R;

/**
 * Coroutine step for online PIN entry. It sets the mask to one dot per digit, taken from the first
 * PIN byte.
 */
@y7.e_2(c = "com.brarovik.tptp.ui.fragment.ActInputPinFragment$initView$1$processCallback$1", f = "ActInputPinFragment.kt", l = {}, m = "invokeSuspend")
public final class OnlinePinMaskTask extends y7.h_2 implements d8.p_2 {
    public final InputPinFragment fragment;
    // Only index 0 is read.
    public final byte[] pinBytes;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((app.ui.fragment.OnlinePinMaskTask) (Object) create((m8.x_2) obj,
                (w7.d) obj2)).invokeSuspend(t7.g_2.a);
    }

	public OnlinePinMaskTask( InputPinFragment fragment, byte[] pinBytes,  
			 w7.d<? super OnlinePinMaskTask> completion) {
		super(2, (w7.d) completion);
		this.fragment = fragment;
		this.pinBytes = pinBytes;
	}

    @Override
    public final w7.d<t7.g_2> create(Object obj, w7.d<?> completion) {
        return (w7.d<t7.g_2>) (w7.d) new OnlinePinMaskTask(this.fragment, this.pinBytes, (w7.d) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        androidx.activity.m_2.X(obj);
        // The mask string holds 20 dots. A count above 20, or a negative byte, makes substring
        // throw. For example, a byte of 4 gives four dots. If the view is already gone,
        // findCachedView returns null.
        TextView maskView = (TextView) this.fragment.findCachedView(R.id.act_input_pin_mask);
        // The first byte holds the number of digits entered so far
        String substring = "\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf".substring( 0,
                this.pinBytes[0]);
        maskView.setText(substring);
        return t7.g_2.a;
    }
}
