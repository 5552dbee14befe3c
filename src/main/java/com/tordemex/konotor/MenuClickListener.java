/*
 * Clicking stops any voice playback, lets the chat screen run its finish handling with the
 * application context, and then closes the screen.
 */
package com.tordemex.konotor;

import android.view.View;

/**
 * The back arrow in the chat screen's header: leaves the chat as Back does.
 */
final class MenuClickListener implements View.OnClickListener {

    private final KonotorFeedbackActivity activity;

    MenuClickListener(KonotorFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.stopAllVoiceMedia();
        activity.handleOnFinishBehavior(activity.getApplicationContext());
        activity.finish();
    }
}
