/*
 * HTTP text handler for the main playlist feed. On success it parses the playlists into the
 * activity and creates or refreshes the fragment's feed adapter. It then adds up to six clips per
 * playlist to the application's clip list, reparses the reply into the item set, refreshes the
 * right fragment and saves the raw XML. On failure it builds a message and stops. onFinish calls
 * finishRefresh only while the fragment is still attached.
 */
package com.obbeno.fragment;

import org.apache.http.Header;

import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.cache2.RawResponse;
import com.obbeno.custom.ui.VideoFeedAdapter;
import com.obbeno.service.ResponseParser;
import com.obbeno.xml.PlaylistParser;

final class ListLoadHandler extends com.loopj.android.http.TextHttpResponseHandler {
	
	ListLoadHandler(MainFragment mainFragment) {
		super();
		this.fragment = mainFragment;
	}

	final MainFragment fragment;

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			String response) {
		
		// A detached fragment has no activity, so a late reply is dropped.
		if (fragment.getActivity() == null)
			return;
		RawResponse res = new PlaylistResponse();
		if( new PlaylistParser().parse2(response, res)){
			((FragmentMainActivity)fragment.getActivity()).playlists = ((PlaylistResponse) res).getPlaylists();
			int timeout = 0;
			try{
				// The scrolltimeout setting is multiplied by 1000, so "4" gives 4000; a
				// non-numeric value leaves the timeout at 0.
				timeout = Integer.valueOf(fragment.app.getKeyValue("scrolltimeout", "4")).intValue()*1000;
			}catch(Exception e){}
			// An existing adapter is reused, and its view cache is cleared before the new
			// categories are set so old rows are not shown.
			if (fragment.adapter != null) {
				fragment.adapter.clearViewCache();
				fragment.adapter.setCategories(((FragmentMainActivity)fragment.getActivity()).playlists);
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.adapter = new VideoFeedAdapter(fragment.getActivity(), ((FragmentMainActivity)fragment.getActivity()).playlists, fragment.rootLayout, fragment.listView, fragment,timeout);
				fragment.listView.setAdapter(fragment.adapter);
			}
			fragment.adapter.updatePageCounts();
			
		}else{
			if(res.getText()!=null&&res.getText().length()>0){
			}
		}
		// Collect the first six clips of every playlist
		if(((FragmentMainActivity)fragment.getActivity()).playlists != null){
			// count restarts at 0 for each playlist and the test allows 0 to 5, so at most six
			// clips are taken from each. The list is not cleared in this handler, so repeated
			// loads keep adding clips.
			for(int i=0;i<((FragmentMainActivity)fragment.getActivity()).playlists.size();i++){
				int count = 0;
				for(int j=0; j<((FragmentMainActivity)fragment.getActivity()).playlists.get(i).getClips().size(); j++){
					if(count <= 5){
						fragment.app.cid.add(((FragmentMainActivity)fragment.getActivity()).playlists.get(i).getClips().get(j));
						count++;
					}
				}
			}
		}
		
		// The item set is emptied before parsing so entries from earlier loads do not remain.
		fragment.app.setlist.clear();
		ResponseParser.parseItemList(response, fragment.app.setlist);
		((FragmentMainActivity)fragment.getActivity()).rightFragment.refreshList();
		fragment.app.saveXml(response);
		return;

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String response, Throwable error) {

		error.printStackTrace();
		if (fragment.getActivity() == null)
			return;
		String msg = "request failed,statusCode:" + statusCode + ",Content: ";
		if (response == null) {
			msg = msg + "Return is NULL";
		} else
			msg = msg + response;

	}

	@Override
	public void onFinish() {

		if (fragment.getActivity() == null)
			return;

		if (fragment.getActivity() != null)
			fragment.finishRefresh();

	}

}
