/*
 * Singleton sharer for the twitter channel: send opens the tweet page with the caption and the
 * link as two separately encoded parameters.
 */
package com.obbeno.network;

import android.app.Activity;
import android.app.Application;

/**
 * Shares a clip's link on Twitter through its web tweet page.
 */
public final class TwitterSharer extends LinkSharer {

	private static TwitterSharer instance;

	final Application application;

	private TwitterSharer(Application application) {
		super("twitter");
		this.application = application;
	}

	/**
	 * The application from the first call is kept; arguments of later calls are ignored.
	 */
	public static synchronized TwitterSharer getInstance2(Application application) {
		if (instance == null) {
			instance = new TwitterSharer(application);
		}
		return instance;
	}

	@Override
	void send(Activity activity, String link, String caption) {
		view(activity, "https://twitter.com/intent/tweet?text=" + encode(caption) + "&url=" + encode(link));
	}
}
