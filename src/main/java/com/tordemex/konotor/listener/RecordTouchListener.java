/*
 * Sends the typed text when the send button is released. It reads the message field from the
 * activity, trims it, and gives it to a new ConversationLoader for the fixed conversation alias,
 * with the caller's callback. The field is cleared after sending. Every touch event is consumed.
 */
package com.tordemex.konotor.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.callback.MessageHandlerCallback;
import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.setup.ConversationLoader;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * On the send button: when it is released, the text typed in the message field is sent and the
 * field is cleared. An empty field sends nothing.
 */
public class RecordTouchListener implements View.OnTouchListener {

    private final Context context;
    private final String conversationAlias;
    private final KonotorFeedbackActivity activity;
    private final MessageHandlerCallback callback;

    public RecordTouchListener(Context context, String conversationAlias,
            KonotorFeedbackActivity activity, MessageHandlerCallback callback) {
        this.context = context;
        this.conversationAlias = conversationAlias;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Down and move events are consumed too, so the button's own click handling never runs;
        // only the release acts.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        EditText field = (EditText) activity.findViewById(KonotorResources.IdResources.messageText);
        // Trimmed text is sent, and whitespace alone counts as empty. For example, "  " sends
        // nothing and leaves the field as it is.
        String text = field.getText().toString().trim();
        if (text.length() == 0)
            return true;
        String userId = KonotorSettings.getUserId(context);
        // Before a user exists, the loader gets the id "temp".
        if (userId == null)
            userId = "temp";
        ConversationLoader loader = new ConversationLoader(userId, context, activity);
        loader.setConversationAlias(conversationAlias);
        loader.sendText(text, callback);
        // Cleared after sendText returns; sending is left to the loader and the callback.
        field.setText("");
        return true;
    }
}
