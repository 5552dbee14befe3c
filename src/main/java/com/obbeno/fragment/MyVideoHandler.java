/*
 * Runs download updates for a MyVideoFragment on the handler's thread: message 0 re-renders the
 * rows and toggles the empty label, and message 1 re-reads the completed list through refreshList.
 */
package com.obbeno.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MyVideoHandler extends Handler {
	final MyVideoFragment owner;
	MyVideoHandler(MyVideoFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				owner.adapter.notifyDataSetChanged();
				if (owner.app.getDownloadVideo().size() == 0)
					owner.emptyText.setVisibility(View.VISIBLE);
				else
					owner.emptyText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				owner.refreshList();
				break;
			default:
				break;

		}

	}
}
