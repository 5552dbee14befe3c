/*
 * Closes a cancelled download task's open input stream and HTTP connection off the main thread,
 * then clears every download notification and drops both references from the task.
 */
package com.obbeno.service;

import java.io.IOException;

final class DownloadCloser implements Runnable {

	final DownloadService.DownloadAT task;

	DownloadCloser(final DownloadService.DownloadAT task) {
		this.task = task;
	}

	@Override
	public final void run() {
		{
			try {
				if (this.task.inputStream != null) {
					this.task.inputStream.close();
				}
				if (this.task.connection != null) {
					this.task.connection.disconnect();
				}
				this.task.getService().manager.cancelAllNotifications();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.task.connection = null;
			this.task.inputStream = null;
		}
	}
}
