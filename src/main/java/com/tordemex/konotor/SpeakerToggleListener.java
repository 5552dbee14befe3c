/*
 * Flips the speakerphone setting each time the clicked ImageView is tapped. The static
 * KonotorSettings.enabled flag gives the current state. The opposite value is saved under
 * "SpeakerPhoneEnabled" and copied into the flag, the icon switches to match, and a toast says
 * whether audio now plays through the ear piece or the speaker.
 */
package com.tordemex.konotor;

import android.view.View;
import android.widget.ImageView;

import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

final class SpeakerToggleListener implements View.OnClickListener
{
    private KonotorFeedbackActivity activity;

    SpeakerToggleListener(final KonotorFeedbackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        // The listener must be attached to an ImageView; any other view makes this cast throw.
        final ImageView imageview = (ImageView)view;
        if(KonotorSettings.enabled)
        {
            KonotorSettings.saveBoolPref("SpeakerPhoneEnabled", false, activity.getApplicationContext());
            // The static flag is updated with the stored preference, so the next tap reads the new
            // state straight from the flag.
            KonotorSettings.enabled = false;
            imageview.setImageResource(KonotorResources.DrawableResources.speakerOff);
            ChatUtils.showToast("Audio will play through your ear piece", activity.getApplicationContext());
            return;
        } else
        {
            KonotorSettings.saveBoolPref("SpeakerPhoneEnabled", true, activity.getApplicationContext());
            KonotorSettings.enabled = true;
            imageview.setImageResource(KonotorResources.DrawableResources.speakerOn);
            ChatUtils.showToast("Audio will play through your phone's speaker", activity.getApplicationContext());
            return;
        }
    }
}
