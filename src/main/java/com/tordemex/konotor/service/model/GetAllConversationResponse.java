/*
 * Holds the list of the user's conversations, filled from JSON, with no getter here.
 */
package com.tordemex.konotor.service.model;

import com.tordemex.konotor.model.Conversation;

import java.util.List;

/**
 * Answer of the all-conversations call: the user's conversations (JSON).
 */
public class GetAllConversationResponse {

    private List<Conversation> conversations;
}
