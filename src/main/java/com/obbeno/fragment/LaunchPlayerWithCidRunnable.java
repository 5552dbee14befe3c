/*
 * Runnable that launches the player for the activity's pending cid and caption, then clears both
 * fields. When the application's collected clip list has entries, it passes that list; when the
 * list is empty, it passes null.
 */
package com.obbeno.fragment;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.MediaRecord;

import java.util.ArrayList;

final class LaunchPlayerWithCidRunnable implements Runnable {

	final FragmentMainActivity activity;

	LaunchPlayerWithCidRunnable(FragmentMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
					
		ObbenoApplication app = (ObbenoApplication) activity.getApplication();
		// The cast assumes the application's cid holds an ArrayList of MediaRecord.
		ArrayList<MediaRecord> cid = (ArrayList<MediaRecord>) app.cid;
		if(cid.size() != 0){
			activity.launchPlayer(activity.cid, activity.caption, "",
					"", cid, true, "", "", 0, "", "share",
					true);
		}
		else{
		activity.launchPlayer(activity.cid, activity.caption, "",
				"", null, true, "", "", 0, "", "share",
				true);
		}
		activity.cid = null;
		activity.caption = null;
	}
}
