/*
 * Creates the activity's SoundPool and starts loading the music resource. Any exception is
 * swallowed, so soundPool or soundId may be left unset.
 */
package com.obbeno.android;

import android.media.SoundPool;

final class SoundPoolLoader implements Runnable {
    final Main activity;

    @Override
    public final void run() {
        try {
            this.activity.soundPool = new SoundPool(5, 1, 5);
            // Registered before load() so that the activity gets the completion callback for this
            // load.
            this.activity.soundPool.setOnLoadCompleteListener(this.activity);
            this.activity.soundId = this.activity.soundPool.load(this.activity, R.raw.music, 1);
        } catch (Exception e) {
        }
    }

    SoundPoolLoader(Main activity) {
        this.activity = activity;
    }
}
