package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Small working replacement for the old GCM client helper's GCMBaseIntentService (gcm.jar, not
 * on Maven Central): the base of the app's GCMIntentService. It handles the intents that
 * GCMRegistrar starts: a REGISTRATION intent with a registration id is stored and handed to
 * onRegistered, one reporting an unregistration clears the id and calls onUnregistered, one
 * with an error goes to onError, and a RECEIVE intent (a pushed message) goes to onMessage.
 * onHandleIntent is public so that a host without a service thread can hand it an intent.
 */
public abstract class GCMBaseIntentService extends IntentService {

    /** The sender ids are those that GCMRegistrar.register was given; none is checked here. */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /** A recoverable error; returning true lets the helper retry (there is nothing to retry here). */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra("error");
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, old);
            } else if (error != null) {
                if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                    // The result is ignored and nothing is retried, where the GCM helper retries
                    // registration with backoff when it is true.
                    onRecoverableError(context, error);
                } else {
                    onError(context, error);
                }
            }
        } else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
            // Every RECEIVE goes to onMessage; the helper sends deleted-messages notices to
            // onDeletedMessages instead.
            onMessage(context, intent);
        }
    }
}
