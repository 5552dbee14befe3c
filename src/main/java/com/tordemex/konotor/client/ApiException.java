/*
 * Unchecked exception holding only a message, so it passes through callers without throws clauses.
 */
package com.tordemex.konotor.client;

/**
 * Thrown by KonotorApiClient when the server answers with a status other than the expected one.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
