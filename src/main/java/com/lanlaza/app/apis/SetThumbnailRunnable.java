/*
 * Shows a bitmap, given when the task is built, in the thumbnail image view of the shared
 * NexPlayerSample.
 */
package com.lanlaza.app.apis;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obbeno.android.R;

class SetThumbnailRunnable implements Runnable {
    final NexPlayerSample playerSample;
    /**
     * Bitmap shown by run; fixed at construction, so each run shows the same image.
     */
    private final Bitmap thumbnailBitmap;

    SetThumbnailRunnable(NexPlayerSample sample, Bitmap thumbnailBitmap) {
        this.playerSample = sample;
        this.thumbnailBitmap = thumbnailBitmap;
    }

    @Override
    public void run() {
        // The view is looked up again on every run and stored in mThumbnailView. The show and hide
        // tasks rely on that field being set here first.
        this.playerSample.mThumbnailView = (ImageView)this.playerSample.findViewById(R.id.thumnailView);
        this.playerSample.mThumbnailView.setImageBitmap(this.thumbnailBitmap);
        this.playerSample.mThumbnailView.setEnabled(true);
        // 0 is View.VISIBLE, and the view was enabled just before, so after this it is both shown
        // and active.
        this.playerSample.mThumbnailView.setVisibility(0);
        this.playerSample.mThumbnailView.requestLayout();
    }
}
