/*
 * Binds NxbInfo items to nxb_row rows and shows each item's title and URL in two text views.
 * getView reuses a recycled row when it gets one, inflates a new one otherwise, and then fills it
 * from the item at that position.
 */
package com.lanlaza.app.nbx.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obbeno.android.R;

import java.util.ArrayList;

public class NxbListAdapter extends ArrayAdapter<NxbInfo>{
	
	private Context mContext;
	private ArrayList<NxbInfo> mArrayList;
	private TextView mUrlTextView;
	private TextView mTitleTextView;
	
	public NxbListAdapter(Context context, int textViewResourceId, ArrayList<NxbInfo> objects) {
		super(context, textViewResourceId, objects);
		
		mContext = context;
		mArrayList = objects;
		
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if(view == null){
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing parent with attachToRoot false gives the row the list's layout params
			// without adding it to the list yet.
			view = vi.inflate(R.layout.nxb_row, parent, false);
		}
		
		NxbInfo item = getItem(position);
		setTextview(view,item);
		
				
		return view;
	}

	private void setTextview(View view, NxbInfo item) {
		mUrlTextView = (TextView)view.findViewById(R.id.url_text);
		mTitleTextView = (TextView)view.findViewById(R.id.title_text);
		

		// When item is null the text views are left alone, so a recycled row keeps the text it
		// showed before.
		if(view != null && item != null){
			
			mTitleTextView.setText(item.getTitle());
			mUrlTextView.setText(item.getUrl());
		
		}
	}
}
