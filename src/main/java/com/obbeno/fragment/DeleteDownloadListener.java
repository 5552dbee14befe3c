/*
 * Handles confirmation of deleting one downloaded video. It cancels the download, removes its
 * entry from the application's download list, and refreshes the play-all listener, the adapter,
 * the empty text and the activity's count. A deleted download that had not finished is also
 * reported to analytics. The position given at construction indexes the download list as it stood
 * when the dialog was built.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.DownloadInfo;

final class DeleteDownloadListener implements OnClickListener {
	final MyVideoFragment downloadFragment;
	private final int position;

	DeleteDownloadListener(MyVideoFragment downloadFragment, int position) {
		this.downloadFragment = downloadFragment;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			final DownloadInfo downloadinfo = downloadFragment.app
					.getDownloadVideo().get(position);
			
			// All values are read before the entry is removed, because after remove(position) the
			// same index points at the next download or is out of range.
			final long downloadedLength = downloadinfo.getDownloadedLength();
			
			
			final String cid = downloadFragment.app.getDownloadVideo()
					.get(position).getCid();
			final int isFinished = downloadFragment.app.getDownloadVideo()
					.get(position).getFinished();
			final String reportingCategory = downloadFragment.app
					.getDownloadVideo().get(position).getProfile();
			
			downloadFragment.app.getDownloadManager().cancelDownload(cid);
			downloadFragment.app.getDownloadVideo().remove(position);
			downloadFragment.attachPlayAllListener();
			downloadFragment.adapter.notifyDataSetChanged();
			((FragmentMainActivity) downloadFragment.getActivity())
					.updateCount();
			// An empty list shows the empty text; otherwise the text is hidden but keeps its
			// layout space.
			if (downloadFragment.app.getDownloadVideo().size() == 0) {
				downloadFragment.emptyText.setVisibility(View.VISIBLE);
			} else {
				downloadFragment.emptyText.setVisibility(View.INVISIBLE);
			}

			// an unfinished download that gets deleted is reported as aborted
			if (isFinished == 0) {
				EventTracker.getInstance().trackSavedDetailed(
						"saved", cid,
						EventTracker.ABORT_STATUS, reportingCategory, "",
						downloadinfo.getReferrer(), "", "" + downloadedLength);
			}
		} catch (Exception e) {

		}
		// Any exception, such as a position no longer in the list, is ignored, and the dialog is
		// dismissed either way.
		dialog.dismiss();
	}
}
