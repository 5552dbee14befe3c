/*
 * Reacts to a finished load by tagging the thumbnail with its position, showing it, and restarting
 * the adapter's hide task on the activity handler. Any pending run is removed before the task is
 * posted again maxSize milliseconds later, so repeated completions leave a single timer. Start
 * does nothing.
 */
package com.obbeno.custom.ui;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.fragment.FragmentMainActivity;

final class PageLoadCallback implements LoadListener {
	
	final VideoFeedAdapter owner;
	private final ImageView thumbView;
	private final int position;
	private final VideoFeedAdapter.HideImageRunnable hideTask;

	PageLoadCallback(VideoFeedAdapter owner, ImageView thumbView, int position,
			VideoFeedAdapter.HideImageRunnable hideTask) {
		this.owner = owner;
		this.thumbView = thumbView;
		this.position = position;
		this.hideTask = hideTask;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete() {
		thumbView.setTag(position);
		thumbView.setVisibility(View.VISIBLE);
		((FragmentMainActivity) owner.context).handler.removeCallbacks(hideTask);
		((FragmentMainActivity) owner.context).handler.postDelayed(hideTask, owner.maxSize);
	}
}
