/*
 * Opens the player for a tapped search result. It passes the item's name, title, thumbnail, code,
 * duration, url and enabled flag, together with the whole item list and the fragment's query.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;

final class ItemClickListener2 implements AdapterView.OnItemClickListener {
	final SearchFragment2 fragment;

	ItemClickListener2(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// A set downloadInProgress flag swallows exactly one tap and is then cleared, so the next
		// tap opens the player. Taps are ignored while loadPending is set.
		if (fragment.downloadInProgress) {
			fragment.downloadInProgress = false;
		} else {
			if (!fragment.loadPending) {
				String id = String.valueOf(fragment.items.get(position).getName());
				String version = fragment.items.get(position).getLabel();
				// The thumbnail URL is built from the item's name and label at medium size.
				String thumb = AppConfig.buildThumbnailUrl(id, version,
						AppConfig.SIZE_MEDIUM);
				int tdur = fragment.items.get(position).getCount();
				fragment.mainActivity.launchPlayer(
						new StringBuilder(String.valueOf(fragment.items.get(
								position).getName())).toString(), fragment.items
								.get(position).getTitle(), thumb, fragment.items
								.get(position).getCode(), fragment.items, true,
						version, EventTracker.DEFAULT_VIDEO_TRIGGER, tdur,
						fragment.items.get(position).getUrl(), fragment.query,
						fragment.items.get(position).isEnabled());
			}
		}
	}
}
