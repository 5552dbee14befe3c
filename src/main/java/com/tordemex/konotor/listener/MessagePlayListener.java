/*
 * A listener built per voice message row. A click first records the alias as read, then does one
 * of three things. If this alias is the one in KonotorSettings.userAgent, it stops playback. If
 * the audio file exists, it plays it. Otherwise it downloads the file on a worker thread with
 * FileDownloader and plays it back on the UI thread. After each play or stop, the adapter is
 * refreshed so rows can redraw from userAgent.
 */
package com.tordemex.konotor.listener;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordemex.konotor.adapter.MessageAdapter;
import com.tordemex.konotor.asynctask.FileDownloader;
import com.tordemex.konotor.asynctask.VoiceMediaController;
import com.tordemex.konotor.layout.MediaProgressBar;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.io.File;
import java.util.Map;

/**
 * Play button of a voice message row: plays the message (downloading it first when its file is
 * not cached), or stops it when it is the one playing. A played message counts as read.
 */
public class MessagePlayListener implements View.OnClickListener {

    private final File audioFile;
    private final String messageAlias;
    private final String binaryUrl;
    private final Activity activity;
    private final TextView downloadingText;
    private final ProgressBar downloadProgress;
    private final MessageAdapter adapter;
    /**
     * Used as a set; the key and the value are both the message alias.
     */
    private final Map<String, String> readAliases;
    /**
     * False until setRead is called, so by default every click records the alias.
     */
    private boolean read;

    public MessagePlayListener(File audioFile, MediaProgressBar progressBar, Context context,
            String conversationAlias, String messageAlias, String binaryUrl, Activity activity,
            TextView downloadingText, ProgressBar downloadProgress, MessageAdapter adapter,
            View row, Message message, Map<String, String> readAliases) {
        this.audioFile = audioFile;
        this.messageAlias = messageAlias;
        this.binaryUrl = binaryUrl;
        this.activity = activity;
        this.downloadingText = downloadingText;
        this.downloadProgress = downloadProgress;
        this.adapter = adapter;
        this.readAliases = readAliases;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public void onClick(View view) {
        if (!read)
            readAliases.put(messageAlias, messageAlias);
        // Clicking the row that is playing stops it, which makes the button a toggle.
        if (messageAlias.equals(KonotorSettings.userAgent)) {
            VoiceMediaController.stopAll();
            adapter.notifyDataSetChanged();
        } else if (audioFile.exists()) {
            play();
        } else if (binaryUrl != null) {
            downloadingText.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.VISIBLE);
            // A separate thread is needed because get() blocks until the download ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result = -1;
                    try {
                        // Only a result of 1 counts as downloaded; an exception leaves -1, and the
                        // indicators are just hidden.
                        result = FileDownloader.submitDownload(audioFile, messageAlias, binaryUrl).get();
                    } catch (Exception e) {
                        ChatUtils.logError(e);
                    }
                    final boolean downloaded = result == 1;
                    // The views and the player are touched only on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadingText.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                            if (downloaded)
                                play();
                        }
                    });
                }
            }).start();
        }
    }

    private void play() {
        // On completion, stopAll clears userAgent and the refresh lets the row stop showing
        // playback.
        VoiceMediaController.play(audioFile, messageAlias, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VoiceMediaController.stopAll();
                adapter.notifyDataSetChanged();
            }
        });
        // Refreshes right after starting so rows see the new userAgent. If play failed, userAgent
        // is null and no row shows playback.
        adapter.notifyDataSetChanged();
    }
}
