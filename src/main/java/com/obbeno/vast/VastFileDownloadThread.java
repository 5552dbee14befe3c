/*
 * Issues one HTTP ping to the given URL through HttpHelper.ping with UTF-8 and swallows any
 * exception, so a tracking call can neither block nor crash its caller.
 */
package com.obbeno.vast;

import com.obbeno.service.HttpHelper;

/**
 * Fires one VAST tracking URL (impression, quartile, click tracking) on its own thread and
 * discards the reply. Failures are ignored.
 */
final class VastFileDownloadThread extends Thread {
	final VastManager owner;
	private final String url;

	VastFileDownloadThread(VastManager owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		// The empty catch means a failed ping leaves no trace and simply ends the thread.
		try {
			HttpHelper.ping(url, "UTF-8");
		} catch (Exception e) {
		}
	}
}
