/*
 * Renders one timed-metadata update on the UI. Each text frame held in mTimedMeta is decoded with
 * the charset that getTextEncodingType gives for that frame's encoding type. The lyric view, the
 * metadata image and the text view are then refreshed, in that order. Extra-data entries become
 * one line each and are posted back through mHandler as ExtraDataTextRunnable tasks instead of
 * being set at once. Everything sits inside one try, so a failure at any frame skips all later
 * steps.
 */
package com.lanlaza.app.apis;

import com.lanlaza.nexplayerengine.NexID3TagText;

import java.util.ArrayList;

class TimedMetaRunnable implements Runnable {
    /**
     * The sample whose mTimedMeta is read when the task runs. An update stored before then is the
     * one that gets rendered.
     */
    final NexPlayerSample playerSample;

    TimedMetaRunnable(NexPlayerSample sample) {
        this.playerSample = sample;
    }

    /**
     * Builds the lyric view text from artist, title, album and lyric frames, then shows the text
     * frame and extra data. Any throwable is printed and ends the whole run.
     */
    @Override
    public void run() {
        String frameText;
        try {
            // Starts empty, so a missing frame leaves no gap, and an update with none of the four
            // frames sets the lyric view to an empty string.
            String lyricText = "";
            // A null frame, or one whose data is null, is skipped by the check below.
            NexID3TagText artist = this.playerSample.mTimedMeta.getArtist();
            // Each frame is decoded with the charset mapped from its own encoding type. Artist and
            // title end with a newline but album does not, so artist A, title T, album B and lyric
            // L give "A\nT\nBL".
            if(artist != null && artist.getTextData() != null) {
                frameText = new String(artist.getTextData(), 0, artist.getTextData().length, this.playerSample.getTextEncodingType(artist.getEncodingType()));
                lyricText = lyricText + frameText + "\n";
            }

            NexID3TagText title = this.playerSample.mTimedMeta.getTitle();
            if(title != null && title.getTextData() != null) {
                frameText = new String(title.getTextData(), 0, title.getTextData().length, this.playerSample.getTextEncodingType(title.getEncodingType()));
                lyricText = lyricText + frameText + "\n";
            }

            NexID3TagText album = this.playerSample.mTimedMeta.getAlbum();
            if(album != null && album.getTextData() != null) {
                frameText = new String(album.getTextData(), 0, album.getTextData().length, this.playerSample.getTextEncodingType(album.getEncodingType()));
                lyricText = lyricText + frameText;
            }

            NexID3TagText lyric = this.playerSample.mTimedMeta.getLyric();
            if(lyric != null) {
                frameText = new String(lyric.getTextData(), 0, lyric.getTextData().length, this.playerSample.getTextEncodingType(lyric.getEncodingType()));
                lyricText = lyricText + frameText;
            }

            // Set directly on the view; an empty result clears any earlier lyric text.
            this.playerSample.mLyricTextView.setText(lyricText);
            // Runs after the lyric text is set, so if it throws, the text frame and the extra data
            // are skipped.
            this.playerSample.setTimeMetaImage();
            NexID3TagText privateFrame = this.playerSample.mTimedMeta.getPrivateFrame();
            String displayText;
            if(privateFrame != null) {
                String privateFrameLog = "PRIVATE FRAME:" + new String(privateFrame.getTextData(), 0, privateFrame.getTextData().length, this.playerSample.getTextEncodingType(privateFrame.getEncodingType()));
            }

            // A missing text frame leaves mTimedMetaTextView showing whatever it showed before.
            NexID3TagText textFrame = this.playerSample.mTimedMeta.getText();
            if(textFrame != null) {
                displayText = new String(textFrame.getTextData(), 0, textFrame.getTextData().length, this.playerSample.getTextEncodingType(textFrame.getEncodingType()));
                // Set directly. Extra-data entries below are posted instead, so when entries exist
                // the last posted text replaces this one once the posts run.
                this.playerSample.mTimedMetaTextView.setText(displayText);
            }

            // A raw list. Each element is cast to NexID3TagText, so an entry of any other type
            // throws and ends the run.
            ArrayList extraDataList = this.playerSample.mTimedMeta.getArrExtraData();
            if(extraDataList != null) {
                // Entries are handled in list order; an empty list posts nothing.
                for(int i = 0; i < extraDataList.size(); ++i) {
                    NexID3TagText extraData = (NexID3TagText)extraDataList.get(i);
                    frameText = "onTimedMetaRenderRender() arrExtraData : " + i;
                    String extraDataText = new String(extraData.getTextData(), 0, extraData.getTextData().length, this.playerSample.getTextEncodingType(extraData.getEncodingType()));
                    // The ID and the data both use the entry's encoding type. For example, ID "X"
                    // with data "Y" gives "getExtraDataID : X getExtraData : Y".
                    displayText = "getExtraDataID : " + new String(extraData.getExtraDataID(), 0, extraData.getExtraDataID().length, this.playerSample.getTextEncodingType(extraData.getEncodingType())) + " getExtraData : " + extraDataText;
                    // A plain %s gives back the same string as displayText.
                    String extraDataMessage = String.format("%s", displayText);
                    // The null check is repeated for each entry before posting.
                    if(this.playerSample.mTimedMetaTextView != null) {
                        // Posted rather than set, so the view changes later on the handler's
                        // thread. The task is given this runnable and the message.
                        NexPlayerSample.mHandler.post(new ExtraDataTextRunnable(this, extraDataMessage));
                    }
                }
            }
        } catch (Throwable e) {
            // Views updated before the failure keep their new text; nothing is rolled back or
            // retried.
            e.printStackTrace();
        }

    }
}
