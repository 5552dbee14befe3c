/*
 * Receives download manager events: changes to the queue or to one item, progress updates, and
 * completion of the current download.
 */
package com.obbeno.download;

import com.obbeno.cache2.DownloadInfo;

public abstract interface DownloadCallback {

	public abstract void onQueueChanged();

	public abstract void onItemChanged(DownloadInfo dirtem);

	public abstract void onProgress(int progress);

	public abstract void onCurrentCompleted(long id);

}
