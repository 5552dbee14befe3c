/*
 * Builds the slide-out menu: home and my-videos header items, a download count badge, and a list
 * with one row per category in the application's setlist followed by Feedback and Settings rows.
 * Each click goes to a small listener class holding this fragment or its adapter, and that class
 * calls into the hosting activity. The activity must be a FragmentMainActivity, or the casts fail.
 * ViewUtils.inject binds the two @OnClick methods below.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.konotor.Konotor;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.obbeno.analytics.EventTracker;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;

public final class RightFragment extends Fragment {
	private MenuAdapter menuAdapter;
	private ListView listView;
	public TextView downloadCount;
	/**
	 * Time of the last accepted Home tap in milliseconds; starting at 0 lets the first tap
	 * through.
	 */
	long lastClickTime = 0;

	private static final String TAG = "RightFragment";
	/**
	 * Set in onCreateView; the adapter and the row listeners read setlist and tracking from it, so
	 * they depend on that call having run.
	 */
	ObbenoApplication app;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		app = (ObbenoApplication)getActivity().getApplication();
		View curView = inflater.inflate(R.layout.right_fragment, null);
		ViewUtils.inject(this, curView);

		((TextView)curView.findViewById(R.id.myvideo)).setOnClickListener(new MyVideoClickListener2(this));
		((TextView)curView.findViewById(R.id.home)).setOnClickListener(new HomeClickListener(this));

		downloadCount = (TextView)curView.findViewById(R.id.download_count);
		// Within this class the count is read only when the view is created; at 0 the badge is
		// made INVISIBLE, which keeps its space.
		int size = this.app.getDownloadManager().getDownloadCount();
		if (size == 0) {
			downloadCount.setVisibility(View.INVISIBLE);
		} else {
			downloadCount.setVisibility(View.VISIBLE);
			// Turned into a String because setText(int) would treat the number as a string
			// resource id.
			downloadCount.setText((size+""));
		}
		listView = (ListView)curView.findViewById(R.id.listview);
		menuAdapter = new MenuAdapter(inflater);
		listView.setAdapter(menuAdapter);
		return curView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	@Override
	public final void onDestroy() {
		super.onDestroy();

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public final void onStart() {
		super.onStart();

	}

	@Override
	public final void onStop() {
		super.onStop();

	}



	/**
	 * Does nothing before onCreateView has created the adapter.
	 */
	public final void refreshList() {
		if (menuAdapter != null) {
			this.menuAdapter.notifyDataSetChanged();
		}
	}

	public final class MenuAdapter extends BaseAdapter {

		// Lets the row click listeners reach the enclosing fragment.
		final RightFragment rightFragment = RightFragment.this;

		private LayoutInflater inflater;

		public MenuAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		// Categories plus the "Feedback" and "Settings" rows.
		@Override
		public final int getCount() {
			// With an empty setlist the count is 2: position 0 is Feedback and position 1 is
			// Settings.
			return app.setlist.size()+2;
		}

		@Override
		public final Object getItem(int position) {
			// Rows carry no item objects; getView reads setlist by position.
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a view and holder are created only when convertView is null, and
			// otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.page_rightfragment_item, parent, false);
				holder.label = (TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Each branch resets text, background and click listener, so a recycled row keeps
			// nothing from its old position. With 3 categories, positions 0 to 2 are categories, 3
			// is Feedback and 4 is Settings.
			if(position==app.setlist.size()+1){
				holder.label.setText("Settings");
				holder.label.setBackgroundResource(R.drawable.textcolor3);
				holder.label.setOnClickListener(new SettingsClickListener2(this));
			} else if (app.setlist.size()==position){ 
				holder.label.setText("Feedback");
				holder.label.setBackgroundResource(R.drawable.textcolor3);
				holder.label.setOnClickListener(new FeedbackClickListener(this));
			} else {
				holder.label.setText(app.setlist.get(position).getDescription());
				holder.label.setBackgroundResource(R.color.bg_color_deep);
				// The listener keeps the row position and reads setlist again at click time.
				holder.label.setOnClickListener(new ItemClickListener3(this, position));	
			}

			return convertView;
		}

		final class ViewHolder {
			TextView label;
		}
	}

	/**
	 * Bound through ViewUtils.inject. Logs two page views: current page to feedback before the
	 * feedback screen opens, and feedback to current page after. feedbackPending is flagged in
	 * between.
	 */
	@OnClick(R.id.feedback)
	private void onFeedbackClicked(View v) {
		FlurryReporter.logEvent("feedback_clicked",null);
		String source = ((FragmentMainActivity)RightFragment.this.getActivity()).homeTabs.getAnalyticsPage();
		String param = EventTracker.getInstance().trackPageViewed("pageviewed",source,EventTracker.DEFAULT_MODE,null,EventTracker.FEEDBACK_ORIGIN,null);
		app.trackingEvent("pageviewed", param);
		Konotor.getInstance(getActivity()).launchFeedbackScreen(getActivity());
		((FragmentMainActivity)RightFragment.this.getActivity()).feedbackPending = true;
		param = EventTracker.getInstance().trackPageViewed("pageviewed",EventTracker.FEEDBACK_ORIGIN,EventTracker.DEFAULT_MODE,null,source,null);
		app.trackingEvent("pageviewed", param);
	}

	@OnClick(R.id.menu)
	private void onMenuButtonClicked(View v) {
		// The analytics page is read before the ad request and menu toggle and is passed to
		// showSubList as the source.
		String source = ((FragmentMainActivity)RightFragment.this.getActivity()).homeTabs.getAnalyticsPage();
		((FragmentMainActivity)RightFragment.this.getActivity()).requestAd();
		((FragmentMainActivity)RightFragment.this.getActivity()).getMenu().toggle();
		((FragmentMainActivity)RightFragment.this.getActivity()).homeTabs.showSubList(source);

	}
}
