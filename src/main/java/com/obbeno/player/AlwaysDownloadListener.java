/*
 * Dialog button handler for the VideoCached screen. It saves download setting 1, puts the same
 * flag on the given DownloadInfo, dismisses the dialog and passes the item to the screen's
 * download queue.
 */
package com.obbeno.player;

import android.content.DialogInterface;

import com.obbeno.cache2.DownloadInfo;

final class AlwaysDownloadListener implements
        DialogInterface.OnClickListener {
    final VideoCached videoActivity;
    private final DownloadInfo downloadItem;

    AlwaysDownloadListener(final VideoCached videoCached,
                           final DownloadInfo downloadInfo) {
        videoActivity = videoCached;
        this.downloadItem = downloadInfo;
    }

    /*
     * Saves download setting 1 and queues the download.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        videoActivity.app.saveDownloadSetting(1,
                videoActivity.downloadCancelled);
        downloadItem.setFlag(1);
        dialog.dismiss();
        // Queued after the dismiss, so the dialog is already closed when downloadQueue runs.
        videoActivity.downloadQueue(downloadItem);
    }
}
