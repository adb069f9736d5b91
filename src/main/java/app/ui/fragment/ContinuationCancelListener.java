package app.ui.fragment;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class ContinuationCancelListener implements DialogInterface.OnCancelListener {

	public final Continuation<Integer> continuation;

	public ContinuationCancelListener(Continuation cont) {
		this.continuation = cont;
	}

	/**
	 * A back press or outside touch resumes the waiting coroutine with null instead of a button
	 * index, so it does not wait forever.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Resume with null so the waiting coroutine does not hang.
		continuation.resumeWith(null);
	}
}
