/*
 * Singleton sharer for the "other" channel that opens the system chooser with a plain-text send
 * intent. startShare does nothing while deleting is set, and send sets deleting and deleteFlag
 * only once the chooser has started. Both are public static flags that other code reads and
 * clears.
 */
package com.obbeno.network;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares a clip's link through any app that takes text (mail, messages, ...). deleting is set
 * while the chooser is open and cleared by the screen's onResume, so a second tap does nothing;
 * deleteFlag tells the main screen, on its return, to record its page view again.
 */
public final class DeleteManager extends LinkSharer {

	public static boolean deleteFlag = false;
	public static boolean deleting = false;

	private static DeleteManager instance;

	private DeleteManager() {
		super("other");
	}

	public static synchronized DeleteManager getInstance() {
		if (instance == null) {
			instance = new DeleteManager();
		}
		return instance;
	}

	@Override
	public void startShare(String cid, String caption, Activity activity) {
		// Returns before the link is built, so no share event is recorded either.
		if (deleting) {
			return;
		}
		super.startShare(cid, caption, activity);
	}

	@Override
	void send(Activity activity, String link, String caption) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, caption);
		intent.putExtra(Intent.EXTRA_TEXT, caption + " " + link);
		// If no activity can show the chooser, the exception is swallowed and both flags stay as
		// they were, so the next tap tries again; startShare still records the share event.
		try {
			activity.startActivity(Intent.createChooser(intent, caption));
			deleting = true;
			deleteFlag = true;
		} catch (ActivityNotFoundException e) {
		}
	}
}
