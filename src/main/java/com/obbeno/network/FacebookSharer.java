/*
 * Singleton sharer for the fb channel: send opens the share page with the link URL-encoded, so the
 * link's own query characters stay inside one parameter.
 */
package com.obbeno.network;

import android.app.Activity;
import android.app.Application;

/**
 * Shares a clip's link on Facebook through its web share page.
 */
public final class FacebookSharer extends LinkSharer {

	private static FacebookSharer instance;

	final Application application;

	private FacebookSharer(Application application) {
		super("fb");
		this.application = application;
	}

	/**
	 * The application from the first call is kept; arguments of later calls are ignored.
	 */
	public static synchronized FacebookSharer getInstance(Application application) {
		if (instance == null) {
			instance = new FacebookSharer(application);
		}
		return instance;
	}

	@Override
	void send(Activity activity, String link, String caption) {
		view(activity, "https://www.facebook.com/sharer/sharer.php?u=" + encode(link));
	}
}
