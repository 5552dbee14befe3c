/*
 * Runs on the handler after a successful open, with the duration the open completion read. It sets
 * the audio stream, title, seek range, duration label, analytics events and subtitle, and then
 * shows or hides the album image. Finally it starts playback from the saved start second or from
 * the seek bar, or defers the start until focus returns.
 */
package com.lanlaza.app.apis;

import com.obbeno.analytics.EventTracker;

class ContentOpenedRunnable implements Runnable {
    final NexPlayerSample playerSample;
    private final int duration;

    ContentOpenedRunnable(NexPlayerSample sample, int duration) {
        this.playerSample = sample;
        this.duration = duration;
    }

    /**
     * Fills in the title, seek range and duration, then starts playback only when the view has
     * focus.
     */
    @Override
    public void run() {
        // Any failure in these view and engine calls is printed and swallowed. If the failure
        // comes before start, playback is left unstarted and the handler thread does not crash.
        try {
            String logMessage = null;
            this.playerSample.setVolume();
            this.playerSample.mTitleView.setText(this.playerSample.getCaption());
            this.playerSample.mSeekBar.setMax(this.duration);
            this.playerSample.mDurationView.setText(NexPlayerSample.getTimeToString(this.duration));
            EventTracker.getInstance().loadEvents(this.duration);
            this.playerSample.setCurrentInfo();
            // Media type 1 gets the album image. Anything else hides the image view (4 is
            // INVISIBLE) and empties the lyrics.
            if (this.playerSample.mContentInfo.mMediaType == 1) {
                this.playerSample.setAlbumImage();
            } else {
                this.playerSample.mImageView.setVisibility(4);
                this.playerSample.mLyricView.setText("");
            }

            // mStartSec is scaled by 1000, so 90 starts at 90000. When mNeedStartSeekBarTime is
            // set, the seek bar position is used once and the flag is then cleared.
            if (this.playerSample.mIsFocus && !this.playerSample.mNeedStartSeekBarTime) {
                logMessage = "mStartSec * 1000 : " + this.playerSample.mStartSec * 1000;
                // mStartSec is reset to 0 by onActivityResult and getNextContentPath when a new
                // clip is chosen.
                this.playerSample.mNexPlayer.start(this.playerSample.mStartSec * 1000);
            } else if (this.playerSample.mIsFocus && this.playerSample.mNeedStartSeekBarTime) {
                logMessage = "mSeekBar.getProgress : " + this.playerSample.mSeekBar.getProgress();
                this.playerSample.mNexPlayer.start(this.playerSample.mSeekBar.getProgress());
                this.playerSample.mNeedStartSeekBarTime = false;
            } else {
                // Without focus, playback is deferred by setting mNeedResume.
                this.playerSample.mNeedResume = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
