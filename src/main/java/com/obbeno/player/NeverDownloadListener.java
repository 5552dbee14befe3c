/*
 * Dialog button handler that saves download setting 3, marks the given DownloadInfo with flag 3,
 * cancels the dialog and queues the item on the VideoCached screen.
 */
package com.obbeno.player;

import android.content.DialogInterface;

import com.obbeno.cache2.DownloadInfo;

final class NeverDownloadListener implements
        DialogInterface.OnClickListener {
    final VideoCached videoActivity;
    private final DownloadInfo downloadItem;

    NeverDownloadListener(final VideoCached videoCached,
                          final DownloadInfo downloadInfo) {
        videoActivity = videoCached;
        this.downloadItem = downloadInfo;
    }

    /*
     * Saves download setting 3 and queues the download.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        videoActivity.app.saveDownloadSetting(3,
                videoActivity.downloadCancelled);
        downloadItem.setFlag(3);
        // cancel rather than dismiss, so any cancel listener set on the dialog also runs before
        // the item is queued.
        dialog.cancel();
        videoActivity.downloadQueue(downloadItem);
    }
}
