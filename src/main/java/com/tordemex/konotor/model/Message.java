/*
 * Immutable after build: fields are set only by the nested builder or from JSON, and read through
 * getters. ConversationLoader builds each outgoing message with upload state 0, and the server's
 * copy later replaces it in MessageDatabase.
 */
package com.tordemex.konotor.model;

/**
 * One chat message, as stored locally and as sent to and read from the server (JSON).
 * Message type 1 is text and 2 is audio; upload state 1 is uploaded and 0 pending.
 */
public class Message {

    /**
     * Random UUID for messages made in ConversationLoader; it also serves as the backlog id of a
     * type 2 item.
     */
    private String alias;
    private String hostConversationAlias;
    private int messageType;
    private String messageUserAlias;
    /**
     * Device clock at creation for messages built in ConversationLoader.
     */
    private long createdMillis;
    private String text;
    private int uploadState;
    private long marketingId;
    /**
     * ConversationLoader sets this to true on the user's own messages.
     */
    private boolean read;
    private String binaryUrl;
    /**
     * Length of an audio message, in whole seconds.
     */
    private int durationInSecs;
    /**
     * The builder has no setter for the two picture formats, so they stay null on messages built
     * here.
     */
    private String picMimeFormat;
    private String picThumbMimeFormat;

    public String getAlias() {
        return alias;
    }

    public String getHostConversationAlias() {
        return hostConversationAlias;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessageUserAlias() {
        return messageUserAlias;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public String getText() {
        return text;
    }

    public int getUploadState() {
        return uploadState;
    }

    public long getMarketingId() {
        return marketingId;
    }

    public boolean isRead() {
        return read;
    }

    public String getBinaryUrl() {
        return binaryUrl;
    }

    public int getDurationInSecs() {
        return durationInSecs;
    }

    public String getPicMimeFormat() {
        return picMimeFormat;
    }

    public String getPicThumbMimeFormat() {
        return picThumbMimeFormat;
    }

    @Override
    public String toString() {
        // Leaves out the text, binary URL, duration and picture formats, so logged messages don't
        // show their content.
        return "Message [alias=" + alias + ", conv=" + hostConversationAlias + ", type=" + messageType
                + ", user=" + messageUserAlias + ", created=" + createdMillis + ", uploadState="
                + uploadState + ", marketingId=" + marketingId + ", read=" + read + "]";
    }

    public static final class Builder {
        /**
         * Scratch message that the setters write into; it is never handed out.
         */
        private final Message m = new Message();

        public Builder alias(String alias) {
            m.alias = alias;
            return this;
        }

        public Builder hostConversationAlias(String alias) {
            m.hostConversationAlias = alias;
            return this;
        }

        public Builder messageType(int type) {
            m.messageType = type;
            return this;
        }

        public Builder messageUserAlias(String alias) {
            m.messageUserAlias = alias;
            return this;
        }

        public Builder createdMillis(long millis) {
            m.createdMillis = millis;
            return this;
        }

        public Builder text(String text) {
            m.text = text;
            return this;
        }

        public Builder uploadState(int state) {
            m.uploadState = state;
            return this;
        }

        public Builder marketingId(long id) {
            m.marketingId = id;
            return this;
        }

        public Builder read(boolean read) {
            m.read = read;
            return this;
        }

        public Builder binaryUrl(String url) {
            m.binaryUrl = url;
            return this;
        }

        public Builder durationInSecs(int secs) {
            m.durationInSecs = secs;
            return this;
        }

        /**
         * Copies the scratch message into a new one, so later setter calls on the builder don't
         * change a message already built.
         */
        public Message build() {
            Message built = new Message();
            built.alias = m.alias;
            built.hostConversationAlias = m.hostConversationAlias;
            built.messageType = m.messageType;
            built.messageUserAlias = m.messageUserAlias;
            built.createdMillis = m.createdMillis;
            built.text = m.text;
            built.uploadState = m.uploadState;
            built.marketingId = m.marketingId;
            built.read = m.read;
            built.binaryUrl = m.binaryUrl;
            built.durationInSecs = m.durationInSecs;
            return built;
        }
    }
}
