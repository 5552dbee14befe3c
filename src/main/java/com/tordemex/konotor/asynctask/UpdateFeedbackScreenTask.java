/*
 * Refreshes the user's single feedback conversation from the server and redraws the feedback
 * screen. onPreExecute runs on the UI thread and shows "Loading..." in the heading. doInBackground
 * fetches and stores the conversation and its messages off the UI thread. onPostExecute restores
 * the title, calls reloadData on the hosting KonotorFeedbackActivity and may move focus to the
 * conversation list. The result is 1 when messages arrive, 0 when there is no user, no
 * conversation or a null message list, and -1 on an exception.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.resources.KonotorResources.IdResources;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.List;

/**
 * Update the UI and possibly focus the UI on the list of all conversations.
 */
public class UpdateFeedbackScreenTask extends AsyncTask<String, Integer, Integer> {

    private static String TAG = UpdateFeedbackScreenTask.class.getName();
    private Context context;
    private long conversationId;
    private View view;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (null != view) {
                // An exception from the lookup or the cast is logged, so the task still runs
                // without the loading text.
                final TextView tv = (TextView) view.findViewById(IdResources.convHeading);
                tv.setText("Loading...");
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }

    }

    @Override
    protected Integer doInBackground(final String... params) {
        Integer result = -1;
        try {
            // Check if the user has been created
            if (KonotorSettings.isUserCreated(context)) {
                final String uid = KonotorSettings.getUserId(context);
                final String appId = KonotorSettings.getAppId(context);
                // The id is built from the stored ids. For example, appId "a1" and uid "u9" give
                // "a1_u9_feedback".
                final String convid = appId + "_" + uid + "_feedback";
                final Conversation conv = KonotorApiClient.getConversation(appId, uid, convid, -1L);
                if (conv != null) {
                    // The conversation is saved even when its message list is null.
                    KonotorSettings.saveConversation(conv, context);
                    final List<Message> messages = conv.getMessages();
                    // An empty but non-null list still yields 1, and its zero messages are passed
                    // to saveMessages.
                    result = messages == null ? 0 : 1;
                    if (messages != null) {
                        final MessageDatabase messageDb = new MessageDatabase(context);
                        messageDb.saveMessages(messages);
                    }
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }
        } catch (Exception e) {
            result = -1;
            ChatUtils.logError(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        try {
            super.onPostExecute(result);
            // Visibility is read before reloadData runs, so the focus choice reflects the screen
            // as it was before the reload.
            final boolean focusOnList = view.findViewById(IdResources.messageReplyVoiceButton).getVisibility() == View.VISIBLE;
            if (null != view) {
                final TextView tv = (TextView) view.findViewById(IdResources.convHeading);
                final String feedbackTitle = KonotorSettings.getFeedbackTitle(context);
                // With no stored title, the heading is cleared to empty rather than left showing
                // "Loading...".
                if (feedbackTitle != null) {
                    tv.setText(feedbackTitle);
                } else {
                    tv.setText("");
                }
                ((KonotorFeedbackActivity) view.getContext()).reloadData();
                if (focusOnList) {
                    // Focus goes to the conversation list only when the voice reply button was
                    // visible.
                    View focus = view.findViewById(IdResources.conversationHeadList);
                    ((ListView) focus).requestFocus();
                }
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }

    public static final class Builder {
        private long conversationId;
        private Context context;
        private View view;

        /**
         * Copies the builder fields into a new task. A view left unset stays null, and
         * onPostExecute then fails and only logs the error.
         */
        public final UpdateFeedbackScreenTask build() {
            final UpdateFeedbackScreenTask createUserTask = new UpdateFeedbackScreenTask();
            createUserTask.conversationId = conversationId;
            createUserTask.context = context;
            createUserTask.view = view;
            return createUserTask;
        }

        private Builder setConversationId(final long conversationId) {
            this.conversationId = conversationId;
            return this;
        }

        public final Builder setContext(final Context context) {
            this.context = context;
            return this;
        }

        public final Builder setView(final View view) {
            this.view = view;
            return this;
        }

    }
}
