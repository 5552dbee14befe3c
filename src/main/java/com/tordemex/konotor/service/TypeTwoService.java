/*
 * Sends a queued message to the server, attaching the voice file when the meta names one. The
 * server's copy is saved over the pending one in MessageDatabase, and the message-received
 * broadcast is sent so open views can reload.
 */
package com.tordemex.konotor.service;

import android.content.Intent;

import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.client.ApiRequest;
import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.setup.KonotorSettings;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Backlog type 2: sends a message the user wrote while it could not be sent. The item's id is the
 * message alias (the message waits in MessageDatabase with upload state 0); meta
 * "kon_feedback_message_create_filepath" names a voice file to send with it.
 */
public class TypeTwoService extends BacklogService {

    @Override
    public boolean upload() {
        if (!KonotorSettings.isUserCreated(context))
            return false;
        MessageDatabase db = new MessageDatabase(context);
        Message message = db.getMessage(item.getBacklogId());
        // A message that is gone or already uploaded needs no send, so returning true just drops
        // the item.
        if (message == null || message.getUploadState() == 1)
            return true;
        // Meta may be null; a text message then goes with no file stream.
        String path = item.getMeta() == null ? null
                : item.getMeta().get("kon_feedback_message_create_filepath");
        try {
            InputStream file = path == null ? null : new FileInputStream(path);
            ApiRequest request = new ApiRequest.ApiRequestBuilder()
                    .appId(KonotorSettings.getAppId(context))
                    .userId(KonotorSettings.getUserId(context)).message(message).fileStream(file)
                    .build();
            // Stores the message the server returns, which replaces the pending one.
            db.saveMessage(KonotorApiClient.sendMessage(request));
        } catch (java.io.IOException e) {
            // A file that can't be opened ends up as an exception caught by the drain loop, so the
            // item stays queued.
            throw new RuntimeException(e);
        }
        // Matches the filter made by ChatUtils.createMessageReceivedFilter.
        context.sendBroadcast(new Intent("com.tordemex.konotor.message.received"));
        return true;
    }

    public static final class Builder extends BacklogService.Builder<TypeTwoService, Builder> {
        public Builder() {
            super(new TypeTwoService());
        }
    }
}
