/*
 * Dismisses the dialog, then resumes the waiting coroutine with the pressed button's index boxed
 * as an Integer.
 */
package app.ui.fragment;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final Continuation<Integer> continuation;

	public DialogClickListener(Continuation cont) {
		this.continuation = cont;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		continuation.resumeWith(Integer.valueOf(which));
	}
}
