/*
 * Dialog button handler that saves download setting 2, sets the same flag on the given
 * DownloadInfo, cancels the dialog and queues the item on the VideoCached screen.
 */
package com.obbeno.player;

import android.content.DialogInterface;

import com.obbeno.cache2.DownloadInfo;

final class WifiDownloadListener implements DialogInterface.OnClickListener {
    final VideoCached videoActivity;
    private final DownloadInfo downloadItem;

    WifiDownloadListener(final VideoCached videoCached,
                         final DownloadInfo downloadInfo) {
        videoActivity = videoCached;
        this.downloadItem = downloadInfo;
    }

	/*
	 * Saves download setting 2 and queues the download.
	 */

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        videoActivity.app.saveDownloadSetting(2,
                videoActivity.downloadCancelled);
        // The flag matches the saved setting, so the queued item and the stored choice agree.
        downloadItem.setFlag(2);
        dialog.cancel();
        videoActivity.downloadQueue(downloadItem);
    }
}
