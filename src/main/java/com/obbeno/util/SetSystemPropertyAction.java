/*
 * Wraps System.setProperty for one key and value as a PrivilegedAction; run returns the property's
 * previous value or null, and a null key or value makes System.setProperty throw
 * NullPointerException.
 */
package com.obbeno.util;

import java.security.PrivilegedAction;

final class SetSystemPropertyAction implements PrivilegedAction
{
	private final String key;
    private final String value;

    SetSystemPropertyAction(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object run() 
    {
        return System.setProperty(key, value);
    }

    @SuppressWarnings("unused")
	private String setSystemProperty() {
        return System.setProperty(key, value);
    }
}
