/*
 * Plain holder for one User, which stays null until setUser is called, used as the JSON request
 * body.
 */
package com.tordemex.konotor.client.model;

import com.tordemex.konotor.model.User;

/**
 * Body of the create-user and update-user calls: {"user": {...}}.
 */
public class CreateUserRequest {

    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
