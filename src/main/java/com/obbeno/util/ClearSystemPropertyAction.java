/*
 * Wraps System.clearProperty for one key as a PrivilegedAction; run removes the property and
 * returns its previous value, or null if the property was unset.
 */
package com.obbeno.util;

import java.security.PrivilegedAction;

final class ClearSystemPropertyAction implements PrivilegedAction 
{
	private final String key;

    ClearSystemPropertyAction(String key) {
        this.key = key;
    }

    @Override
    public final Object run() 
    {
        return System.clearProperty(key);
    }

    @SuppressWarnings("unused")
	private String clearSystemProperty() {
        return System.clearProperty(key);
    }
}
