/*
 * Listens to an animation and, only when it ends, sets the Main activity's ready flag and then
 * calls its requestDone; start and repeat events are ignored.
 */
package com.obbeno.android;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final Main activity;

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.ready = true;
        this.activity.requestDone();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    AnimationEndListener(Main activity) {
        this.activity = activity;
    }
}
