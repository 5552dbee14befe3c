/*
 * Hosts a ViewPager of 400 virtual pages that cycle through the activity's playlists, so the user
 * can swipe either way. PageAdapter turns each position into a playlist index with pageOffset,
 * records the PageFragment it builds in fragments, and drops it in destroyItem. PageChangeListener
 * uses the same offset to update the activity's current index, and onDestroyView removes every
 * tracked page fragment in one transaction.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbeno.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to manage all pages on FragmentMainActivity
 * 
 */
public final class ViewPagerFragment extends Fragment {
	private static final String TAG = "ViewPageFragment";
	
	
	public ViewPager viewPager;
	public PageAdapter pageAdapter;
	/**
	 * Keyed by adapter position, with the PageFragment created for that position as the value; raw
	 * types, so entries are cast when read.
	 */
	public Map fragments = new HashMap();
	/**
	 * Set by the PageAdapter constructor to a value congruent to -200 modulo the playlist count,
	 * so position 200 + k shows playlist k.
	 */
	int pageOffset = 0;
	FragmentMainActivity mainActivity;
	
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The host must be a FragmentMainActivity; the adapter and page listener read its
		// playlists and current index.
		mainActivity = (FragmentMainActivity) getActivity();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
		View fragmentView = inflater.inflate(R.layout.view_pager, null);
		viewPager = (ViewPager) fragmentView.findViewById(R.id.pager);
		
		pageAdapter = new PageAdapter();
		viewPager.setAdapter(pageAdapter);
		// start in the middle of the 400 virtual pages so the user can scroll both ways
		viewPager.setCurrentItem(mainActivity.currentPageIndex + 200);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		return fragmentView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (Object element : fragments.entrySet()) {
			Map.Entry entry = (Map.Entry) element;
			@SuppressWarnings("unused")
			Integer key = (Integer) entry.getKey();
			Fragment fragment = (Fragment) entry.getValue();
			transaction.remove(fragment);
		}
		// commitAllowingStateLoss lets the removal go through even after the activity has saved
		// its state.
		transaction.commitAllowingStateLoss();

		fragments.clear();
		super.onDestroyView();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	public final class PageAdapter extends FragmentStatePagerAdapter {
		public PageAdapter() {
			super(getFragmentManager());
			// Java's remainder keeps the dividend's sign, so with 7 playlists (7 - 200) % 7 gives
			// -4. The playlists must not be empty, or this throws ArithmeticException.
			pageOffset = (mainActivity.playlists.size() - 200) % mainActivity.playlists.size();
		}

		@Override
		public Fragment getItem(int i) {
			int offset = (pageOffset + i) % mainActivity.playlists.size();
			PageFragment pageFragment = new PageFragment(offset);
			// Only the page for the activity's current index gets pendingRestore set.
			if (offset == mainActivity.currentPageIndex) {
				pageFragment.pendingRestore = true;
			}
			fragments.put(i, pageFragment);
			return pageFragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Keeps the map in step with the pages the adapter still holds.
			fragments.remove(position);
		}

		@Override
		public int getCount() {
			// A fixed count; starting at 200 plus the current index leaves roughly 200 swipes in
			// each direction.
			return 400;
		}
	}


}
