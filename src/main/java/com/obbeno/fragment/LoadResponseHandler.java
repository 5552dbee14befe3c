/*
 * Handles the text reply to the first homepage feed request from MainFragment. While the fragment
 * is attached, it parses the body into playlists and publishes them on the activity. It then
 * creates or updates the feed adapter, fills the side list from the same body and stores the body
 * for the next cached start. onFinish dismisses the dialog and offers a retry when no playlists
 * exist.
 */
package com.obbeno.fragment;

import android.view.View;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.cache2.RawResponse;
import com.obbeno.custom.ui.VideoFeedAdapter;
import com.obbeno.service.ResponseParser;
import com.obbeno.xml.PlaylistParser;

final class LoadResponseHandler extends TextHttpResponseHandler {
	final MainFragment owner;

	LoadResponseHandler(MainFragment mainFragment) {
		this.owner = mainFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// A null activity means the fragment was detached before the reply arrived, so nothing is
		// touched.
		if (owner.getActivity() != null) {
			RawResponse rawResp = new PlaylistResponse();
			PlaylistParser xmlParser = new PlaylistParser();

			if (xmlParser.parse2(content, rawResp)) {
				((FragmentMainActivity) owner.getActivity()).playlists = ((PlaylistResponse) rawResp)
						.getPlaylists();

				// The stored value is in seconds: the default "4" gives 4000, and a non-numeric
				// value leaves 0.
				int scrollTimeout = 0;
				try {
					scrollTimeout = Integer.valueOf(owner.app
							.getKeyValue("scrolltimeout", "4")) * 1000;
				} catch (Exception ignored) {}

				// An adapter already exists when loadFromXml showed cached playlists, so it is
				// reused with the new categories instead of replaced.
				if (owner.adapter == null) {
					owner.adapter = new VideoFeedAdapter(owner.getActivity(),
							((FragmentMainActivity) owner.getActivity()).playlists,
							owner.rootLayout, owner.listView, owner, scrollTimeout);
					owner.listView.setAdapter(owner.adapter);
				} else {
					owner.adapter.clearViewCache();
					owner.adapter
							.setCategories(((FragmentMainActivity) owner.getActivity()).playlists);
					owner.adapter.notifyDataSetChanged();
				}
				owner.adapter.updatePageCounts();
			} else {
				String foo = rawResp.getText();
				if (foo != null && foo.length() > 0) {
				}
			}

			if (((FragmentMainActivity) owner.getActivity()).playlists != null) {
				for (int i = 0; i < ((FragmentMainActivity) owner.getActivity()).playlists
						.size(); i++) {
					// count advances with k, so each playlist adds at most six clips to app.cid:
					// 10 clips add indices 0 to 5, and 3 clips add all 3.
					int count = 0;
					for (int k = 0; k < ((FragmentMainActivity) owner.getActivity()).playlists
							.get(i).getClips().size() && count <= 5; k++, count++) {
						owner.app.cid
								.add(((FragmentMainActivity) owner.getActivity()).playlists
										.get(i).getClips().get(k));
					}
				}
			}
			owner.app.setlist.clear();
			ResponseParser.parseItemList(content, owner.app.setlist);
			((FragmentMainActivity) owner.getActivity()).rightFragment.refreshList();
			// This runs whether or not parse2 succeeded; MainFragment.loadFromXml reads the text
			// back through accessXml.
			owner.app.saveXml(content);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		error.printStackTrace();
		if (owner.getActivity() != null) {
			if (content == null) {
			} else {
			}
		}

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {
		if (owner.getActivity() != null) {
			owner.progressDialog.dismiss();
			// Runs after both success and failure, so the retry button appears whenever the
			// activity still has no playlists.
			if (((FragmentMainActivity) owner.getActivity()).playlists == null
					|| ((FragmentMainActivity) owner.getActivity()).playlists
							.size() == 0) {
				owner.retryButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
