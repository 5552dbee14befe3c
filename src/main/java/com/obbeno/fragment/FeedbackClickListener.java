/*
 * Feedback row handler: logs the click, records a page view from the current analytics page to the
 * feedback origin, opens the feedback screen, sets feedbackPending on the activity, then records
 * the reverse page view.
 */
package com.obbeno.fragment;

import android.view.View;

import com.tordemex.konotor.Konotor;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;

final class FeedbackClickListener implements View.OnClickListener {
	private final RightFragment.MenuAdapter adapter;

	FeedbackClickListener(RightFragment.MenuAdapter menuAdapter) {
		this.adapter = menuAdapter;
	}

	@Override
	public final void onClick(View v) {
		FlurryReporter.logEvent("feedback_clicked",null);
		// The page is read once and used as the source of the first view and the destination of
		// the second; the activity must be a FragmentMainActivity.
		String source = ((FragmentMainActivity)this.adapter.rightFragment.getActivity()).homeTabs.getAnalyticsPage();
		String param = EventTracker.getInstance().trackPageViewed("pageviewed",source,EventTracker.DEFAULT_MODE,null,EventTracker.FEEDBACK_ORIGIN,null);
		this.adapter.rightFragment.app.trackingEvent("pageviewed", param);
		Konotor.getInstance(this.adapter.rightFragment.getActivity()).launchFeedbackScreen(this.adapter.rightFragment.getActivity());
		((FragmentMainActivity)this.adapter.rightFragment.getActivity()).feedbackPending = true;
		param = EventTracker.getInstance().trackPageViewed("pageviewed",EventTracker.FEEDBACK_ORIGIN,EventTracker.DEFAULT_MODE,null,source,null);
		this.adapter.rightFragment.app.trackingEvent("pageviewed", param);
	}
}
