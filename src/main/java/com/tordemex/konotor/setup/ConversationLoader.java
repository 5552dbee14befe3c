/*
 * Builds each outgoing message with a random alias, the conversation alias, the user id and the
 * current device time. It inserts the message into MessageDatabase and reloads the activity so the
 * message shows at once. The post runs on a new thread, and the Handler brings the success message
 * back to the main thread. Any failure, including a missing user, turns the message into a backlog
 * item that KonotorBacklogService sends later.
 */
package com.tordemex.konotor.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.backlog.BacklogItem;
import com.tordemex.konotor.backlog.BacklogQueue;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.callback.MessageHandlerCallback;
import com.tordemex.konotor.client.ApiRequest;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.model.Message;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the user's messages into the conversation: each is stored and listed at once as pending
 * (upload state 0), then posted on a background thread. The server's copy replaces it and the
 * callback gets "kon_m_p" with 1; a failed post waits in the backlog as type 2.
 */
public class ConversationLoader {

    private final String userId;
    private final Context context;
    private final KonotorFeedbackActivity activity;
    /**
     * Null until set; builder() then derives the default feedback conversation alias.
     */
    private String conversationAlias;

    public ConversationLoader(String userId, Context context, KonotorFeedbackActivity activity) {
        this.userId = userId;
        this.context = context;
        this.activity = activity;
    }

    public void setConversationAlias(String conversationAlias) {
        this.conversationAlias = conversationAlias;
    }

    public void sendText(String text, MessageHandlerCallback callback) {
        send(builder().messageType(1).text(text).build(), null, callback);
    }

    public void sendVoice(File file, int durationInSecs, MessageHandlerCallback callback) {
        // Voice messages carry no text; the file path goes to the backlog too if the post fails.
        send(builder().messageType(2).durationInSecs(durationInSecs).build(),
                file.getAbsolutePath(), callback);
    }

    private Message.Builder builder() {
        String conv = conversationAlias;
        if (conv == null)
            conv = KonotorSettings.getAppId(context) + "_" + userId + "_feedback";
        return new Message.Builder().alias(UUID.randomUUID().toString())
                .hostConversationAlias(conv).messageUserAlias(userId)
                .createdMillis(System.currentTimeMillis()).uploadState(0).read(true);
    }

    private void send(final Message message, final String filePath,
            final MessageHandlerCallback callback) {
        // Inserted before the reload, so the pending message is already in the list that
        // reloadData builds.
        new MessageDatabase(context).insertMessage(message);
        activity.reloadData();
        // The callback acts as the Handler.Callback on the main looper, so it runs on the UI
        // thread and not on the worker.
        final Handler handler = new Handler(Looper.getMainLooper(), callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a user there is no id to post under; throwing sends the message to
                    // the backlog path below.
                    if (!KonotorSettings.isUserCreated(context))
                        throw new IllegalStateException("user not created yet");
                    ApiRequest request = new ApiRequest.ApiRequestBuilder()
                            .appId(KonotorSettings.getAppId(context))
                            .userId(KonotorSettings.getUserId(context)).message(message)
                            .fileStream(filePath == null ? null : new FileInputStream(filePath))
                            .build();
                    new MessageDatabase(context).saveMessage(KonotorApiClient.sendMessage(request));
                    android.os.Message done = handler.obtainMessage();
                    Bundle data = new Bundle();
                    // The callback tells this message apart by action "kon_m_p" in key "kon_a" and
                    // result 1 in key "kon_r"; a failure sends it nothing.
                    data.putString("kon_a", "kon_m_p");
                    data.putInt("kon_r", 1);
                    done.setData(data);
                    handler.sendMessage(done);
                } catch (Exception e) {
                    ChatUtils.logError(e);
                    Map<String, String> meta = new HashMap<String, String>();
                    // The conversation alias is kept in the meta; the message itself stays in
                    // MessageDatabase with upload state 0.
                    meta.put("kon_feedback_message_create_conv", message.getHostConversationAlias());
                    if (filePath != null)
                        meta.put("kon_feedback_message_create_filepath", filePath);
                    // The message alias is the backlog id, so TypeTwoService can look the message
                    // up; type 2 picks that service.
                    new BacklogQueue(context).saveBacklog(new BacklogItem.BacklogItemBuilder()
                            .withBacklogId(message.getAlias()).withMeta(meta).withPriority(2048)
                            .withType(2).build());
                }
            }
        }).start();
    }
}
