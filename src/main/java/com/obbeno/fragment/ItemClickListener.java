/*
 * Opens the player for the tapped clip of the fragment's current playlist, passing the whole clip
 * list and the playlist title along with the clip's own fields.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.util.AppConfig;

final class ItemClickListener implements OnItemClickListener {
	final PageFragment videoListFragment;

	ItemClickListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {

		// A set downloading flag swallows exactly one click: the flag is cleared and nothing is
		// launched.
		if (videoListFragment.downloading) {
			videoListFragment.downloading = false;
			return;
		}

		// Clicks are ignored while animating is set, and pos must index the current playlist's
		// clips.
		if (!videoListFragment.animating) {
			final MediaRecord item = videoListFragment.activity.playlists.get(
					videoListFragment.pageIndex).getClips().get(pos);
			final String name = String.valueOf(item.getName());
			final String title = item.getTitle();
			final String label = item.getLabel();
			final String thumbnailUrl = AppConfig.buildThumbnailUrl(name,
					label, AppConfig.SIZE_MEDIUM);
			// mode is the record's count and is passed straight through as the player's mode
			// argument, next to the clip's code, URL and enabled flag.
			final int mode = item.getCount();
			videoListFragment.activity
					.launchPlayer(
							name,
							title,
							thumbnailUrl,
							item.getCode(),
							videoListFragment.activity.playlists.get(
									videoListFragment.pageIndex).getClips(),
							true, label, EventTracker.DEFAULT_VIDEO_TRIGGER,
							mode, item.getUrl(),videoListFragment.activity.playlists.get(
									videoListFragment.pageIndex).getTitle(),item.isEnabled());
		}
	}
}
