/*
 * Handles GCM push registration for the device. When GCMRegistrar already holds a non-empty
 * registration id, that id is passed with the app and user id to
 * KonotorApiClient.hasNotificationBeenRead. Otherwise, unless settings disable GCM, it requests
 * registration with the configured sender id, or with a fixed literal when none is configured.
 * Inner exceptions are caught and logged, so call() returns SUCCESS unless logging itself throws.
 * registerWithGcm repeats these steps as a static helper with no result.
 */
package com.tordemex.konotor.asynctask;

import android.content.Context;

import com.tordemex.konotor.client.KonotorApiClient;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;
import com.google.android.gcm.GCMRegistrar;

import java.util.concurrent.Callable;

public class RegisterGcmTask implements Callable {

    /**
     * The values 1 and -1 match the result codes the other tasks return.
     */
    private static int SUCCESS = 1;
    private static int FAILURE = -1;
    private static String TAG = RegisterGcmTask.class.getName();

    private Context context;

    public RegisterGcmTask(Context context) {
        super();
        this.context = context;
    }

    /**
     * Leaves context null, and null is what the GCMRegistrar and settings calls then receive.
     */
    public RegisterGcmTask() {
    }

    @Override
    public Object call() {
        String[] emptyList = ChatUtils.emptyStrings;
        return registerDevice();
    }

    private Integer registerDevice() {
        try {
            // Registration failures are only logged; the task still reports success
            try {
                GCMRegistrar.a(context);
                GCMRegistrar.b(context);
                final String regId = GCMRegistrar.getRegistrationId(context);

                final String uid = KonotorSettings.getUserId(context);
                final String appId = KonotorSettings.getAppId(context);
                // An empty string is treated like null, so a blank stored id goes to the
                // registration branch.
                if (regId != null && !regId.equals("")) {
                    try {
                        // A failure here is logged separately, so it does not skip anything else
                        // in this method.
                        KonotorApiClient.hasNotificationBeenRead(appId, uid, regId);
                    } catch (Exception e) {
                        ChatUtils.logError(e);
                    }
                } else if (KonotorSettings.isNoGcm(context)) {
                    // GCM is disabled, no registration ID is requested
                } else {
                    String gcmProjectId = KonotorSettings.getGcmProjectId(context);
                    if (gcmProjectId != null) {
                        // GCMRegistrar.register returns before registration finishes, so no id is
                        // read or sent in this same call.
                        GCMRegistrar.register(context, new String[] {gcmProjectId});
                    } else {
                        // Used only when the settings return no project id.
                        GCMRegistrar.register(context, new String[] {"YOUR_GCM_SENDER_ID"});
                    }
                }
            } catch (Exception e) {
                ChatUtils.logError(e);
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
            return FAILURE;
        }
        return SUCCESS;
    }

    /**
     * Mirrors registerDevice step by step, but logs any failure and returns nothing.
     */
    private static void registerWithGcm(Context context) {
        try {
            GCMRegistrar.a(context);
            GCMRegistrar.b(context);
            final String regId = GCMRegistrar.getRegistrationId(context);

            final String uid = KonotorSettings.getUserId(context);
            final String appId = KonotorSettings.getAppId(context);
            if (regId != null && !regId.equals("")) {
                try {
                    KonotorApiClient.hasNotificationBeenRead(appId, uid, regId);
                } catch (Exception e) {
                    ChatUtils.logError(e);
                }
            } else if (KonotorSettings.isNoGcm(context)) {
                // GCM is disabled, no registration ID is requested
            } else {
                String gcmProjectId = KonotorSettings.getGcmProjectId(context);
                if (gcmProjectId != null) {
                    GCMRegistrar.register(context, new String[] {gcmProjectId});
                } else {
                    GCMRegistrar.register(context, new String[] {"YOUR_GCM_SENDER_ID"});
                }
            }
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }

    private Integer retryRegistration() {
        final String[] emptyList = ChatUtils.emptyStrings;
        return registerDevice();
    }

}
