/*
 * Plays the SurpriseActivity's current video. It builds the small thumbnail URL from the video's
 * name and label and looks up a channel id by name, then passes these with the whole video list
 * and the gift trigger to launchPlayer.
 */
package com.obbeno.fragment;

import android.view.View;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;

final class SurpriseClickListener implements View.OnClickListener {
	final SurpriseActivity activity;

	SurpriseClickListener(SurpriseActivity surpriseActivity) {
		this.activity = surpriseActivity;
	}

	@Override
	public final void onClick(View v) {
		// videos must be non-empty with currentIndex inside it, or get throws.
		String cat = activity.videos.get(activity.currentIndex).getLabel();
		String imgUrl = AppConfig.buildThumbnailUrl(
				activity.videos.get(activity.currentIndex).getName() + "", cat, AppConfig.SIZE_SMALL);
		int statusId = activity.videos.get(activity.currentIndex).getCount();
		String channelId = activity.app.getChannelId(activity.videos.get(activity.currentIndex).getName()+"");
		activity.launchPlayer(activity.videos.get(activity.currentIndex).getName() + "",
				activity.videos.get(activity.currentIndex).getTitle(), imgUrl,
				activity.videos.get(activity.currentIndex).getCode(), activity.videos, true, cat,
				EventTracker.GIFT_TRIGGER, statusId,
				activity.videos.get(activity.currentIndex).getUrl(), channelId,activity.videos.get(activity.currentIndex).isEnabled());
	}
}
