/*
 * Reacts to the system broadcast sent when audio output is about to become noisy, such as a
 * headset being unplugged. It either pauses the shared player or leaves a flag for a later pause.
 */
package com.lanlaza.app.apis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoisyAudioReceiver extends BroadcastReceiver {
    final NexPlayerSample playerSample;

    NoisyAudioReceiver(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * On AUDIO_BECOMING_NOISY, state 3 is paused at once. While buffering or seeking it only sets
     * mIsHeadsetRemoved, which the pause task clears.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if(intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {
            String logMessage = "(BroadcastReceiver) ----------- mNexPlayer.getState() : " + this.playerSample.mNexPlayer.getState();
            if(this.playerSample.mNexPlayer.getState() == 3) {
                this.playerSample.mNexPlayer.pause();
                // The play icon matches what PlayPauseClickListener shows after its own pause.
                this.playerSample.mPlayPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
            } else if(this.playerSample.mIsBuffering || this.playerSample.mIsSeeking) {
                this.playerSample.mIsHeadsetRemoved = true;
            }
        }

    }
}
