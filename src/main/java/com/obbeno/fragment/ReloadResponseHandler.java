/*
 * Handles the homepage reply after a retry with the same steps as the initial load handler,
 * reaching the fragment through the retry listener. A reply that parses becomes the activity's
 * playlists and feeds a new or refreshed adapter. The body is also parsed into the side list and
 * stored as the cached XML. onFinish shows the retry button again while playlists are still empty,
 * then dismisses the dialog.
 */
package com.obbeno.fragment;

import android.view.View;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.cache2.RawResponse;
import com.obbeno.custom.ui.VideoFeedAdapter;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.service.ResponseParser;
import com.obbeno.xml.PlaylistParser;

final class ReloadResponseHandler extends TextHttpResponseHandler {
	final ReloadClickListener owner;

	ReloadResponseHandler(ReloadClickListener fragmentLoadRetry) {
		this.owner = fragmentLoadRetry;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		// Skips all work when the fragment is no longer attached.
		if (owner.fragment.getActivity() != null) {
			RawResponse rawResp = new PlaylistResponse();
			PlaylistParser xmlParser = new PlaylistParser();

			if (xmlParser.parse2(content, rawResp)) {
				((FragmentMainActivity) owner.fragment.getActivity()).playlists = ((PlaylistResponse) rawResp)
						.getPlaylists();

				// Starts at 4 here: "4" from the key store gives 4000, and a non-numeric value
				// keeps 4.
				int scrollTimeout = 4;
				try {
					scrollTimeout = Integer
							.valueOf(owner.fragment.app
									.getKeyValue("scrolltimeout", "4")) * 1000;
				} catch (Exception ignored) {}

				// The adapter is null when neither the cache nor an earlier reply produced
				// playlists; otherwise the existing adapter drops its cached views and takes the
				// new categories.
				if (owner.fragment.adapter == null) {
					owner.fragment.adapter = new VideoFeedAdapter(
							owner.fragment.getActivity(),
							((FragmentMainActivity) owner.fragment.getActivity()).playlists,
							owner.fragment.rootLayout, owner.fragment.listView,
							owner.fragment, scrollTimeout);

					owner.fragment.listView.setAdapter(owner.fragment.adapter);
				} else {
					owner.fragment.adapter.clearViewCache();
					owner.fragment.adapter
							.setCategories(((FragmentMainActivity) owner.fragment
									.getActivity()).playlists);
					owner.fragment.adapter.notifyDataSetChanged();
				}
				owner.fragment.adapter.updatePageCounts();
			} else {
				String foo = rawResp.getText();
				if (foo != null && foo.length() > 0) {
				}
			}

			if (((FragmentMainActivity) owner.fragment.getActivity()).playlists != null) {
				for (int i = 0; i < ((FragmentMainActivity) owner.fragment
						.getActivity()).playlists.size(); i++) {
					int count = 0;
					// count tracks k, so each playlist adds at most six clips to app.cid, at
					// indices 0 to 5.
					for (int k = 0; k < ((FragmentMainActivity) owner.fragment
							.getActivity()).playlists.get(i).getClips().size() && count <= 5; k++, count++) {
						owner.fragment.app.cid
								.add(((FragmentMainActivity) owner.fragment
										.getActivity()).playlists.get(i).getClips()
										.get(k));
					}
				}
			}

			owner.fragment.app.setlist.clear();
			ResponseParser.parseItemList(content, owner.fragment.app.setlist);
			((FragmentMainActivity) owner.fragment.getActivity()).rightFragment.refreshList();
			// Saved even when parse2 fails; loadFromXml reads it on the next start without
			// playlists.
			owner.fragment.app.saveXml(content);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		error.printStackTrace();
		if (owner.fragment.getActivity() != null) {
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
		if (owner.fragment.getActivity() != null) {
			if (((FragmentMainActivity) owner.fragment.getActivity()).playlists == null
					|| ((FragmentMainActivity) owner.fragment.getActivity()).playlists
							.size() == 0) {
				// Shown after success or failure whenever playlists remain empty, so the user can
				// retry again.
				owner.fragment.retryButton.setVisibility(View.VISIBLE);
			}
			owner.fragment.progressDialog.dismiss();
		}
	}

}
