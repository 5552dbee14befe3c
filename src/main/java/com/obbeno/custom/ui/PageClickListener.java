/*
 * Opens the player for a clip tapped in one row's horizontal list, unless the adapter has flagged
 * that the tap should be swallowed. The tapped record supplies the name, title, code, count, URL
 * and enabled flag, and the row's playlist supplies its clips and description.
 */
package com.obbeno.custom.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.fragment.FragmentMainActivity;
import com.obbeno.util.AppConfig;

final class PageClickListener implements AdapterView.OnItemClickListener {
	
	final VideoFeedAdapter owner;
	private final int position;

	PageClickListener(VideoFeedAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onItemClick(AdapterView<?> par, View arg, int pos, long arg3) {
		try {
			// When downloadReseted is set, the click only clears the flag, so exactly one
			// following tap is ignored.
			if (owner.downloadReseted == false) {
				// Two adapter positions share one playlist, so position 1 gives index 0, while 3
				// and 4 both give 1.
				int page = (position - 1) / 2;
				String url = String.valueOf(((MediaRecord) par.getItemAtPosition(pos)).getName());
				String title = ((MediaRecord) par.getItemAtPosition(pos)).getLabel();
				String trigger = EventTracker.DEFAULT_VIDEO_TRIGGER;

				String thumbUrl = AppConfig.buildThumbnailUrl(url, title, AppConfig.SIZE_LARGE);
				int uhd = ((MediaRecord) par.getItemAtPosition(pos)).getCount();

				((FragmentMainActivity) owner.context)
						.launchPlayer(new StringBuilder(String.valueOf(((MediaRecord) par.getItemAtPosition(pos)).getName()))
								.toString(), ((MediaRecord) par.getItemAtPosition(pos)).getTitle(), thumbUrl, ((MediaRecord) par
								.getItemAtPosition(pos)).getCode(), owner.categories.get(page).getClips(), true, title, trigger,
								uhd, ((MediaRecord) par.getItemAtPosition(pos)).getUrl(), owner.categories.get(page).getDescription(),
								((MediaRecord) par.getItemAtPosition(pos)).isEnabled());
			} else {
				owner.downloadReseted = false;
			}
		} catch (Exception e) {
		}
	}
}
