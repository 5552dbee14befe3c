/*
 * Keeps a single static MediaPlayer behind class-level locks, so play, getProgress and stopAll
 * never interleave. play first stops whatever is playing, then prepares and starts the file and
 * records the message alias in KonotorSettings.userAgent. stopAll releases the player and clears
 * that alias. MediaProgressBar polls getProgress, and the chat rows compare their alias to
 * userAgent.
 */
package com.tordemex.konotor.asynctask;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.io.File;

/**
 * Plays one voice message at a time. KonotorSettings.userAgent holds the alias of the message
 * playing (the chat list animates that row); KonotorSettings.enabled picks speaker or earpiece.
 */
public final class VoiceMediaController {

    private static MediaPlayer player;

    public static synchronized void play(File file, String messageAlias,
            MediaPlayer.OnCompletionListener done) {
        // Always clears the previous player and alias first, so at most one message plays.
        stopAll();
        try {
            MediaPlayer mp = new MediaPlayer();
            // true selects the music stream, false the voice-call stream.
            mp.setAudioStreamType(KonotorSettings.enabled ? AudioManager.STREAM_MUSIC
                    : AudioManager.STREAM_VOICE_CALL);
            mp.setDataSource(file.getAbsolutePath());
            mp.setOnCompletionListener(done);
            // prepare runs synchronously on the caller's thread. If any step up to start throws,
            // player stays null and userAgent stays null from stopAll.
            mp.prepare();
            mp.start();
            player = mp;
            KonotorSettings.userAgent = messageAlias;
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }

    /**
     * Position in thousandths of the message's length, 0 when nothing plays.
     */
    public static synchronized int getProgress() {
        if (player == null || player.getDuration() <= 0)
            return 0;
        // Multiplies as a long before dividing to avoid int overflow. For example, 1500 ms into a
        // 6000 ms message gives 1000*1500/6000 = 250.
        return (int) (1000L * player.getCurrentPosition() / player.getDuration());
    }

    public static synchronized void stopAll() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
            // Release runs even when stop failed, so the native player is always freed.
            player.release();
            player = null;
        }
        // Cleared even when no player existed, so callers can use stopAll to reset the playing
        // alias.
        KonotorSettings.userAgent = null;
    }
}
