package app.ui.fragment;

import android.content.DialogInterface;

import coroutine.context.Continuation;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final Continuation<Integer> continuation;

	public DialogClickListener(w7.i_2 cont) {
		this.continuation = cont;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses before resuming, so the dialog is gone when the coroutine continues with the
		// clicked button's index.
		dialog.dismiss();
		continuation.resumeWith(Integer.valueOf(which));
	}
}
