/*
 * Shows the strings in items as one-line drop-down rows. Its filter passes the whole list through
 * unchanged for any typed text and only records the size and notifies the view, so callers that
 * change items directly see the change on the next filter pass or notify.
 */
package com.obbeno.custom.ui;

import java.util.ArrayList;
import java.util.List;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.obbeno.fragment.HomeTabsFragment;

/**
 * Drop-down of the search field: the search keys in items, all of which show, whether the
 * callers that fill items show it or a filter pass does (whatever is typed). count is what the
 * last filter pass counted.
 */
public class SearchSuggestionAdapter extends BaseAdapter implements Filterable {

	public List<String> items = new ArrayList<String>();
	public int count;
	private final HomeTabsFragment fragment;

	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// The constraint is ignored: the results always hold items itself, the same list
			// object.
			results.values = items;
			results.count = items.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			count = results.count;
			// A zero count reports the data as invalid rather than changed.
			if (count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	};

	public SearchSuggestionAdapter(HomeTabsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; a new row is inflated from the fragment's activity
		// using the platform one-line layout, whose root is the TextView the cast relies on.
		if (convertView == null)
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					android.R.layout.simple_dropdown_item_1line, parent, false);
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
