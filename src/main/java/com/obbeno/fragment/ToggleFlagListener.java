/*
 * Dialog click handler that flips the activity's downloadChoiceMade flag on each click. The
 * download choice listeners later pass that flag to saveDownloadSetting.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class ToggleFlagListener implements DialogInterface.OnClickListener {
	
	final FragmentMainActivity activity;

	ToggleFlagListener(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int chk) {

		if (activity.downloadChoiceMade) {
			activity.downloadChoiceMade = false;
		} else{
			activity.downloadChoiceMade = true;
		}
	}

}
