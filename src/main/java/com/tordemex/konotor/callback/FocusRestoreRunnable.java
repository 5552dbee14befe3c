/*
 * Reloads the chat messages and moves focus to the conversation list; MessageHandlerCallback posts
 * it to the activity's UI thread after a push reports action kon_m_p with response code 1.
 */
package com.tordemex.konotor.callback;

import android.view.View;

import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.setup.ChatUtils;

/**
 * Simple runnable for restoring focus to List view
 *
 */
final class FocusRestoreRunnable implements Runnable {
	private MessageHandlerCallback handler;

	FocusRestoreRunnable(MessageHandlerCallback handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			// Reloading must come before notifyDataSetChanged so that the list redraws from the
			// fresh data.
			handler.adapter.reloadMessages();
			handler.adapter.notifyDataSetChanged();
			View mContinueButton = handler.activity.findViewById(KonotorResources.IdResources.messageText);
			boolean preTextViewFocus = mContinueButton.hasFocus();
			handler.activity.findViewById(KonotorResources.IdResources.conversationHeadList).requestFocus();
			preTextViewFocus = mContinueButton.hasFocus();
		}
		catch(Exception e){
			ChatUtils.logError(e);
		}
	}
}
