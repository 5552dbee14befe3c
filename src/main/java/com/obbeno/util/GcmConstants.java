/*
 * Holds package-private string constants: a log tag, the action name of a display-message
 * broadcast, and the extra key that carries the message.
 */
package com.obbeno.util;

public final class GcmConstants
{
	static final String TAG = "GCMDemo";

    static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";
	
}
