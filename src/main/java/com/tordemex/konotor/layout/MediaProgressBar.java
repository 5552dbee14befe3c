/*
 * Seek bar scaled 0 to 1000 to match VoiceMediaController.getProgress's thousandths. While
 * animated, it polls the shared player on the view's message queue, and stopping it resets it to
 * 0.
 */
package com.tordemex.konotor.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tordemex.konotor.asynctask.VoiceMediaController;

/**
 * Progress of a voice message row; while its message plays it follows the player.
 */
public class MediaProgressBar extends SeekBar {

    public ImageView playButton;
    public Activity hostActivity;

    /**
     * Reposts itself every 200 ms until removeCallbacks stops it, so it keeps running for as long
     * as the view has not stopped it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setProgress(VoiceMediaController.getProgress());
            postDelayed(this, 200);
        }
    };

    public MediaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 1000 steps match the thousandths returned by getProgress, so the value can be used
        // directly.
        setMax(1000);
    }

    public void animateProgressBar() {
        // Removing first means repeated calls never stack up several ticks.
        removeCallbacks(tick);
        post(tick);
    }

    public void stopProgressBar() {
        removeCallbacks(tick);
        setProgress(0);
    }
}
