/*
 * Swaps the visibility of two views as a watched view gains or loses focus. On focus the first
 * view shows and the second is hidden. On losing focus the second view is revealed only when
 * KonotorSettings allows audio, and the activity's keyboard is hidden in either case.
 */
package com.tordemex.konotor;

import android.view.View;

import com.tordemex.konotor.setup.KonotorSettings;

final class FocusVisibilityListener
    implements android.view.View.OnFocusChangeListener
{
    private KonotorFeedbackActivity activity;
    private final View focusedView;
    private final View unfocusedView;

    FocusVisibilityListener(final KonotorFeedbackActivity activity, final View focusedView, final View unfocusedView)
    {
        this.activity = activity;
        this.focusedView = focusedView;
        this.unfocusedView = unfocusedView;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus)
    {
        if(hasFocus)
        {
            // INVISIBLE rather than GONE keeps each hidden view's space in the layout, so swapping
            // the pair doesn't shift neighbouring views.
            focusedView.setVisibility(View.VISIBLE);
            unfocusedView.setVisibility(View.INVISIBLE);
        } else
        {
            // With no audio, losing focus keeps the same visibility as the focused state.
            if(!KonotorSettings.isNoAudio(activity.getApplicationContext()))
            {
                focusedView.setVisibility(View.INVISIBLE);
                unfocusedView.setVisibility(View.VISIBLE);
            } else
            {
                focusedView.setVisibility(View.VISIBLE);
                unfocusedView.setVisibility(View.INVISIBLE);
            }
            activity.hideKeyboard();
        }
    }
}
