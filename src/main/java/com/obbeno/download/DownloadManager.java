/*
 * Defines a download queue keyed by content id strings. Callers add, start, pause, resume, cancel
 * and complete downloads, and a background service reports progress and finished files back. Any
 * DownloadCallback registered through setListener gets the queue and progress events until
 * clearListener is called. DownloadManagerImpl implements this contract.
 */
package com.obbeno.download;

import com.obbeno.cache2.DownloadInfo;

import java.util.Map;

public abstract interface DownloadManager {

	public abstract void initialize();

	public abstract void markDownloaded(DownloadInfo dirtem);

	public abstract void addPending(DownloadInfo dirtem);

	public abstract void pauseDownload();

	public abstract void onDownloadFinished(long id, String filename,
			long downloadedLength);

	/**
	 * True only when the video's download has finished, whereas contains also counts unfinished
	 * entries.
	 */
	public abstract boolean isDownloaded(String cid);

	/** Whether the video is in the download list, finished or not. */
	public abstract boolean contains(String cid);

	public abstract boolean startDownload(DownloadInfo dirtem);

	public abstract void pauseCurrent();

	public abstract void resumeCurrent();

	public abstract void updateProgress(int progress);

	public abstract void completeCurrent();

	/**
	 * Maps a numeric content id to the file name of a download reported as finished.
	 */
	public abstract Map<Long, String> getPendingFileNames();

	public abstract void shutdown();

	public abstract void cancelDownload(String cid);

	public abstract void setListener(DownloadCallback dl);

	public abstract void clearListener();

	public abstract void saveSetting(String cid, String fileName);

	public abstract int getDownloadCount();

	public abstract void setDownloadFlag(String cid, int value);

	public abstract boolean insertDownload(DownloadInfo dirtem);

	public abstract void showNotification(DownloadInfo info);

}
