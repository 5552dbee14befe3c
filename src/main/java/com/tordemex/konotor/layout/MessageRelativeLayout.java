/*
 * Layout that catches Back before the soft keyboard (IME) can act on it, and passes it to the chat
 * screen stored in a static field. With no screen set, it behaves like a plain RelativeLayout.
 */
package com.tordemex.konotor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.tordemex.konotor.KonotorFeedbackActivity;

/**
 * Root of the chat screen. It hands Back to the chat screen before the soft keyboard takes it,
 * so KonotorFeedbackActivity.onBackPressed can hide the keyboard and reset the send and record
 * buttons.
 */
public class MessageRelativeLayout extends RelativeLayout {

    /**
     * Static, so it holds whichever chat screen was set last; setting null turns the Back handling
     * off.
     */
    private static KonotorFeedbackActivity messageActivity;

    public MessageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMessageActivity(KonotorFeedbackActivity activity) {
        messageActivity = activity;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Both the press and the release of Back are consumed so the keyboard never sees either.
        // Only the release calls onBackPressed, so it runs once per press.
        if (messageActivity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                messageActivity.onBackPressed();
            return true;
        }
        // Every other key, or Back with no screen set, takes the normal path.
        return super.dispatchKeyEventPreIme(event);
    }
}
