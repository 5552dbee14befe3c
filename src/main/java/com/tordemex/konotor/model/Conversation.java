/*
 * Data holder with getters only; its fields are filled from the server's JSON.
 */
package com.tordemex.konotor.model;

import java.util.List;

/**
 * A conversation as the server returns it: its alias and its messages (JSON).
 */
public class Conversation {

    private String alias;
    private List<Message> messages;

    public String getAlias() {
        return alias;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
