/*
 * Fragment base that owns one asynchronous HTTP client shared by its requests. Its inner click
 * listener keeps a title, content id and referrer; a click formats an API address with the title
 * and sends a GET, handing the listener to ClipXmlResponseHandler so the response side can log a
 * page view and reach the fragment.
 */
package com.obbeno.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obbeno.analytics.EventTracker;
import com.obbeno.util.AppConfig;

public class AdFragment  extends Fragment{
	protected com.loopj.android.http.AsyncHttpClient adLoader = new com.loopj.android.http.AsyncHttpClient();
	final class AdClickListener implements View.OnClickListener {

		// Lets ClipXmlResponseHandler reach the fragment that made the request.
		final AdFragment adFragment = AdFragment.this;

		private String title = "";
		private String contentId = "";
		private String referrer = "";
		
		public AdClickListener(String title, String contentId, String referrer) {
			this.title = title;
			this.contentId = contentId;
			this.referrer = referrer;
		}
		
		protected final void trackPageView(){
	                     EventTracker.getInstance().trackPageViewed("pageviewed", this.contentId, EventTracker.TAP_TRIGGER, this.referrer, EventTracker.UGC_SOURCE_ORIGIN, this.title);
	    }
		
		
		
		@Override
		public final void onClick(View v) {
			String adApi = String.format(AppConfig.buildApiUrl(12), this.title);
			adLoader.setTimeout(30000);
			// The host activity must be a FragmentMainActivity, or this cast throws.
			adLoader.get(((FragmentMainActivity)getActivity()), adApi, new ClipXmlResponseHandler(this));
		}
	}
}
