/*
 * A click on the dialog button cancels the dialog, which, unlike dismiss, also notifies any cancel
 * listener attached to it.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogListener implements OnClickListener {
	final MyVideoFragment downloadFragment;

	CancelDialogListener(MyVideoFragment downloadFragment) {
		this.downloadFragment = downloadFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
