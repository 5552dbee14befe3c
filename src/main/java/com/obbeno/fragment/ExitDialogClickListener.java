/*
 * Exit-confirm handler that first records a timestamp and closes the dialog. If a download is
 * running, it saves a background-download flag. If the network is active, it shows a loading
 * dialog that cannot be cancelled, and then it exits the app.
 */
package com.obbeno.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final FragmentMainActivity activity;

	ExitDialogClickListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.triggerTimestamp();
		dialog.cancel();

		if (activity.downloading) {
			activity.app.saveBackDownload(true);
		}

		if (activity.app.isNetActive()) {
			Dialog progress = LoadingDialog2.createAndShow(activity);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
		}

		activity.exitApp();

	}
}
