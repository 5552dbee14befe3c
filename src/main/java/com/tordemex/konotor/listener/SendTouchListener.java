/*
 * Records a voice clip from the microphone while the button is held and hands it to
 * ConversationLoader.sendVoice when the finger lifts. The recorder, its output file and the start
 * time are kept in fields between the down event and the up or cancel event. A cancel, or any
 * failure, releases the recorder without sending.
 */
package com.tordemex.konotor.listener;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.asynctask.CacheDir;
import com.tordemex.konotor.callback.MessageHandlerCallback;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.ConversationLoader;

import java.io.File;
import java.util.UUID;

/**
 * On the record button: records a voice message while the button is held and sends it when it
 * is released. Recordings under a second are dropped.
 */
public class SendTouchListener implements View.OnTouchListener {

    private final ConversationLoader loader;
    private final MessageHandlerCallback callback;
    private final Context context;
    private final KonotorFeedbackActivity activity;
    /**
     * Non-null only between a successful start and the matching up or cancel; the up branch checks
     * it, so a stray up event does nothing.
     */
    private MediaRecorder recorder;
    private File file;
    private long startMillis;

    public SendTouchListener(ConversationLoader loader, MessageHandlerCallback callback,
            Context context, KonotorFeedbackActivity activity) {
        this.loader = loader;
        this.callback = callback;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each press records into a new file named by a random UUID in the kon_rec cache
                // folder, so clips never overwrite each other.
                file = new CacheDir(context, "kon_rec").getFile(UUID.randomUUID() + ".3gp");
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file.getAbsolutePath());
                // MediaRecorder needs source, format, encoder and output set before prepare, and
                // prepare before start.
                recorder.prepare();
                recorder.start();
                startMillis = System.currentTimeMillis();
            } else if ((event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) && recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                // Whole seconds, truncated: a hold of 1999 ms gives 1 and one of 999 ms gives 0.
                int secs = (int) ((System.currentTimeMillis() - startMillis) / 1000);
                // A cancel stops and releases the recorder like an up but never sends.
                if (secs >= 1 && event.getAction() == MotionEvent.ACTION_UP)
                    loader.sendVoice(file, secs, callback);
            }
        } catch (Exception e) {
            // Covers failures in prepare, start, stop and the send; the recorder is released so
            // the next press starts clean.
            ChatUtils.logError(e);
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            ChatUtils.showToast("Could not record", activity.getApplicationContext());
        }
        // Always consumes the event, so the view keeps getting the move, up and cancel events of
        // this gesture.
        return true;
    }
}
