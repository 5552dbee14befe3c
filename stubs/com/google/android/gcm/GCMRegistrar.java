package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Small working replacement for the old GCM client helper's GCMRegistrar (gcm.jar, not on Maven
 * Central); there is no Google push service behind it. register hands the install's registration id
 * (one per install) to the app's <package>.GCMIntentService in the REGISTRATION intent that the
 * push service would send, c(Context) (unregister) likewise reports the unregistration, and
 * deliverMessage is the push stand-in: it hands a message intent (RECEIVE, with the given extras,
 * e.g. "message") to that service. The intents are started with Context.startService, as the
 * helper's broadcast receiver (not part of this stand-in) does; the service keeps the id in the
 * helper's preferences "com.google.android.gcm".
 * Obfuscated twins that some files call: a(Context) checkDevice, b(Context) checkManifest,
 * f(Context) getRegistrationId, a(Context, String...) register, c(Context) unregister.
 */
public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    /** The id the push service gave this install (the stand-in's own record). */
    static final String PROPERTY_ISSUED_ID = "issuedId";
    static final String PROPERTY_ON_SERVER = "onServer";
    static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTime";
    /** How long a registration on the app server counts, as in the helper: 7 days. */
    static final long DEFAULT_ON_SERVER_LIFESPAN_MS = 1000L * 3600 * 24 * 7;

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private GCMRegistrar() {
    }

    /** checkDevice: every device passes here. */
    public static void a(Context context) {
    }

    /** checkManifest: every manifest passes here. */
    public static void b(Context context) {
    }

    /** The stored registration id, or "" if there is none. */
    public static String getRegistrationId(Context context) {
        // Unlike the helper, which also stores the app version and returns "" after an update, no
        // version is checked here.
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /** getRegistrationId */
    public static String f(Context context) {
        return getRegistrationId(context);
    }

    /**
     * Registers for the senders: the app's GCMIntentService receives the install's registration id,
     * made on the first call and the same on each call after, as the push service gives it.
     */
    public static void register(Context context, String... senderIds) {
        // Sender ids are ignored, even when none are given, which the helper rejects with
        // IllegalArgumentException.
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(PROPERTY_ISSUED_ID, null);
        if (id == null) {
            // A random UUID kept in these preferences, not an id issued by Google's service; it
            // stays the same until the app's data is cleared.
            id = "stub-" + UUID.randomUUID();
            prefs.edit().putString(PROPERTY_ISSUED_ID, id).commit();
        }
        Intent intent = serviceIntent(context, INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.startService(intent);
    }

    /** register */
    public static void a(Context context, String... senderIds) {
        register(context, senderIds);
    }

    /** unregister: the app's GCMIntentService is told of the unregistration. */
    public static void c(Context context) {
        Intent intent = serviceIntent(context, INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        context.startService(intent);
    }

    /** Records whether the app server has the registration id (valid for 7 days when true). */
    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit()
                .putBoolean(PROPERTY_ON_SERVER, flag)
                .putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, System.currentTimeMillis() + DEFAULT_ON_SERVER_LIFESPAN_MS)
                .commit();
    }

    /**
     * The push stand-in: hands a pushed message with these extras to the app's GCMIntentService
     * and returns the intent started (a host that runs no service thread can give it to the
     * service's onHandleIntent).
     */
    public static Intent deliverMessage(Context context, Bundle extras) {
        Intent intent = serviceIntent(context, INTENT_FROM_GCM_MESSAGE);
        intent.putExtras(extras);
        context.startService(intent);
        return intent;
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static Intent serviceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
