/*
 * Serializes any object to JSON and parses JSON back into a requested class, both through one Gson
 * instance the mapper keeps.
 */
package com.tordemex.konotor.setup;

import com.google.gson.Gson;

/**
 * Turns the models into JSON and back (the server's wire format), field names as keys.
 */
public class JsonMapper {

    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
