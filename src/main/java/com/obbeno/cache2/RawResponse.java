/*
 * Base class that gives every parsed response a text field with a public getter and setter.
 */
package com.obbeno.cache2;

public abstract class RawResponse {

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    private String text;
}
