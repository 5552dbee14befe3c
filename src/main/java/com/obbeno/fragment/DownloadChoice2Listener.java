/*
 * Dialog button handler for download option 2. It saves choice 2 together with the activity's
 * downloadChoiceMade flag, tags the record with index 2, closes the dialog and queues the
 * download.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

import com.obbeno.cache2.MediaRecord;

final class DownloadChoice2Listener implements DialogInterface.OnClickListener {

	final FragmentMainActivity activity;
	private final MediaRecord item;

	DownloadChoice2Listener(FragmentMainActivity activity, MediaRecord item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
		activity.app.saveDownloadSetting(2,activity.downloadChoiceMade);
		item.setIndex(2);
		// cancel, unlike dismiss, also fires any cancel listener set on the dialog.
		dialog.cancel();
		activity.downloadQueue(item);
		
	}

}
