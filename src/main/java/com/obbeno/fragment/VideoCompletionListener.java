/*
 * When playback completes, cancels progress updates and stores a formatted watch time for the
 * content in the watch history and in matching download entries. It then runs the refresh callback
 * if set, releases the media player, and either plays the next video or finishes.
 */
package com.obbeno.fragment;

import android.media.MediaPlayer;

import java.util.Iterator;

import com.obbeno.cache2.DownloadInfo;
import com.obbeno.util.CommonUtils;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final SecondVideoPlayer player;

	VideoCompletionListener(SecondVideoPlayer videoPlayer) {
		this.player = videoPlayer;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		if (player.progressTask != null) {
			player.progressTask.cancel();
			player.progressTask = null;
		}
		// Example: a 65500 ms video gives 60000 here, and (60000 + 1000) / 1000 = 61 seconds is
		// formatted.
		int duration = player.mediaPlayer.getDuration()-5500;

		player.watchHistory.updateExtra2(CommonUtils.formatDuration((duration + 1000) / 1000), Long.parseLong(player.contentId));
		Iterator<DownloadInfo> iterator = player.app.getDownloadVideo().iterator();
		while(iterator.hasNext()){
			DownloadInfo downloadedBean = iterator.next();
			if(downloadedBean.getCid().equals(player.contentId)){
				downloadedBean.setDataPath(CommonUtils.formatDuration((duration + 1000) / 1000));
			}

		}


		if(SecondVideoPlayer.playbackCallback!=null)
			SecondVideoPlayer.playbackCallback.refresh();

		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopEvents();

		if (player.playInSequence) {
			player.getNextVideo(player.originalPos);
		} else {
			player.finish();
		}
	}
}
