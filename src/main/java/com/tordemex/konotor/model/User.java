/*
 * Holds the user profile: email, name, alias, identifier and a string map of meta values. Only
 * alias and meta have getters, and meta is the only field that can change after build.
 * TypeOneService reads a stored user from JSON to create it on the server.
 */
package com.tordemex.konotor.model;

import java.util.Map;

/**
 * The chat user as sent to the server (JSON). The alias is the user's id on the server.
 */
public class User {

    private String email;
    private String name;
    private String alias;
    private String identifier;
    private Map<String, String> meta;

    public String getAlias() {
        return alias;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    /**
     * Replaces the map reference; the map is not copied.
     */
    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public static final class Builder {
        private String email;
        private String name;
        private String alias;
        private String identifier;
        private Map<String, String> meta;

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder meta(Map<String, String> meta) {
            this.meta = meta;
            return this;
        }

        /**
         * Hands the builder's meta map to the user as it is, so later changes to that map show in
         * the user too.
         */
        public User build() {
            User u = new User();
            u.email = email;
            u.name = name;
            u.alias = alias;
            u.identifier = identifier;
            u.meta = meta;
            return u;
        }
    }
}
