/*
 * Handles a tap on a search result in this order. A tap while downloading is set only clears that
 * flag. A tap during a pending search is ignored. A result with a non-empty tag opens
 * HelpActivity2 on that tag. Any other result starts the player through mainActivity with the full
 * video list.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

	final SearchFragment owner;

	ListItemClickListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapter,
			final View view, final int position, final long id) {
		// The downloading flag absorbs exactly one tap and is then reset.
		if (owner.downloading) {
			owner.downloading = false;
		} else {
			String url;
			if (owner.searchPending) {
				return;
			}
			// The tag holds the srcSite value that the response handlers store.
			if ((url = owner.videos.get(position).getTag()) != null
					&& !url.isEmpty()) {
				Intent intent = new Intent(owner.getActivity(), HelpActivity2.class);
				intent.putExtra("url", url);
				owner.startActivity(intent);
			} else {
				String id_ = String.valueOf(owner.videos.get(position).getName());
				String library = owner.videos.get(position).getLabel();
				// The thumbnail URL comes from the record's name (its cid) and its label (its
				// tver), at medium size.
				String thumb = AppConfig.buildThumbnailUrl(
					id_, library, AppConfig.SIZE_MEDIUM);
				int duration = owner.videos.get(position).getCount();
				owner.mainActivity.launchPlayer(
						new StringBuilder(String.valueOf(owner.videos.get(position).getName())).toString(),
						owner.videos.get(position).getTitle(), thumb,
						owner.videos.get(position).getCode(),
						owner.videos, false, library,
						EventTracker.SEARCH_TRIGGER,
						duration, owner.videos.get(position).getUrl(),
						"search", owner.videos.get(position).isEnabled());
			}
		}
	}
}
