/*
 * Dialog handler that always closes the dialog but exits the app only while the activity reports a
 * download in progress.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {

	final FragmentMainActivity activity;

	ExitOnClickListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		if (activity.downloading) {
			activity.exitApp();
		}
	}
}
