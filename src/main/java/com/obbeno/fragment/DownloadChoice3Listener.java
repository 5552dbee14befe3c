/*
 * Dialog button handler for download option 3. It saves choice 3 together with the activity's
 * downloadChoiceMade flag, tags the record with index 3, cancels the dialog and queues the
 * download.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

import com.obbeno.cache2.MediaRecord;

final class DownloadChoice3Listener implements DialogInterface.OnClickListener {

	final FragmentMainActivity activity;
	private final MediaRecord item;

	DownloadChoice3Listener(FragmentMainActivity activity, MediaRecord item) {
		super();
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
		activity.app.saveDownloadSetting(3,activity.downloadChoiceMade);
		item.setIndex(3);
		
		dialog.cancel();
		activity.downloadQueue(item);
		
	}

}
