/*
 * Dialog button handler for download option 1. It saves choice 1 together with the activity's
 * downloadChoiceMade flag, tags the record with index 1, dismisses the dialog and queues the
 * download.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

import com.obbeno.cache2.MediaRecord;

final class DownloadChoice1Listener implements DialogInterface.OnClickListener {

	final FragmentMainActivity activity;
	private final MediaRecord item;

	DownloadChoice1Listener(FragmentMainActivity activity, MediaRecord item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.saveDownloadSetting(1,activity.downloadChoiceMade);
		item.setIndex(1);
		dialog.dismiss();
		activity.downloadQueue(item);
		
		
	}

}
