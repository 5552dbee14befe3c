/*
 * Singleton sharer for the clipboard channel: send puts the caption and link on the clipboard, and
 * LinkSharer records the share under that channel.
 */
package com.obbeno.network;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies a clip's link to the clipboard.
 */
public final class ClipboardSharer extends LinkSharer {

	private static ClipboardSharer instance;

	private ClipboardSharer() {
		super("clipboard");
	}

	public static synchronized ClipboardSharer getExtras() {
		if (instance == null) {
			instance = new ClipboardSharer();
		}
		return instance;
	}

	@Override
	void send(Activity activity, String link, String caption) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The caption doubles as the clip's label. A null caption has already become "" in
		// LinkSharer, so the copied text then starts with a space.
		clipboard.setPrimaryClip(ClipData.newPlainText(caption, caption + " " + link));
	}
}
