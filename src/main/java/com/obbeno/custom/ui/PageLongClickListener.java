package com.obbeno.custom.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.obbeno.cache2.Playlist;

final class PageLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final VideoFeedAdapter owner;
	private final int position;

	PageLongClickListener(VideoFeedAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> par, View arg, int pos, long arg3) {
		owner.fragment.groupPosition = (position - 1) / 2;
		int size = owner.categories.get(owner.fragment.groupPosition).getClips().size();
		// Map the adapter position back to an index in the playlist
		int count = size - (150 % size);
		pos = (count + pos) % size;
		owner.fragment.childPosition = pos;
		owner.fragment.popupWindow.showAtLocation(arg, Gravity.CENTER, 0, 0);
		owner.fragment.showPopup();
		// The long press is reported as consumed.
		return true;
	}
}
