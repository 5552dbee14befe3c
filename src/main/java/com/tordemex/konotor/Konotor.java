/*
 * Process-wide entry point for a chat component. The host app gets the single instance, chains the
 * with* setters (each writes straight into KonotorSettings, except user meta, which goes into a
 * static cache), then calls init, which stores the app id and key and runs update. Push handling,
 * the chat screen launch and the unread count all use the application context held here. Settings
 * must be written before init, because update reads them.
 */
package com.tordemex.konotor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

/**
 * What the host app calls: set up the user (the with* calls store into KonotorSettings), start
 * the chat (init), open the chat screen, hand over push registration and push messages, and read
 * the unread count.
 */
public class Konotor {

    /**
     * Created lazily by getInstance and never cleared, so it lives as long as the process.
     */
    private static Konotor instance;

    private Context context;

    private Konotor(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot create two instances. Each later call swaps in the
     * current application context, so the instance always holds an application context and never
     * an Activity.
     */
    public static synchronized Konotor getInstance(Context context) {
        if (instance == null)
            instance = new Konotor(context.getApplicationContext());
        else
            instance.context = context.getApplicationContext();
        return instance;
    }

    public Konotor withUserName(String userName) {
        KonotorSettings.setUserName(context, userName);
        return this;
    }

    public Konotor withIdentifier(String identifier) {
        KonotorSettings.setUserIdentifier(context, identifier);
        return this;
    }

    public Konotor withUserEmail(String email) {
        KonotorSettings.setUserEmail(context, email);
        return this;
    }

    /**
     * Sent with the user when it is created; a null key or value is left out.
     */
    public Konotor withUserMeta(String key, String value) {
        // metaCache is a static map on KonotorSettings; putting the same key twice keeps only the
        // last value.
        if (key != null && value != null)
            KonotorSettings.metaCache.put(key, value);
        return this;
    }

    public Konotor withNoAudioRecording(boolean noAudio) {
        KonotorSettings.setNoAudio(context, noAudio);
        return this;
    }

    public Konotor withGcmProjectId(String projectId) {
        KonotorSettings.setGcmProjectId(context, projectId);
        return this;
    }

    /**
     * Stores the app's id and key and starts the chat in the background: the user is created on
     * the server, its app version sent, activity reported, the client registered and the backlog
     * sent.
     */
    public void init(String appId, String appKey) {
        KonotorSettings.setAppId(context, appId);
        KonotorSettings.setAppKey(context, appKey);
        // The id and key are written first because update's steps read them from KonotorSettings.
        update();
    }

    /**
     * Runs the steps in a fixed order inside one try. The first exception logs and skips
     * everything after it; for example, if checkAppVersion throws, the pending upload, config
     * fetch, service start and refreshNtp are all skipped.
     */
    public void update() {
        try {
            KonotorSettings.registerAppKey(context);
            KonotorSettings.fetchConversationsAsync(context);
            KonotorSettings.checkAppVersion(context);
            KonotorSettings.uploadPendingAsync(context);
            KonotorSettings.fetchConfigAsync(context);
            KonotorSettings.startKonotorService(context);
            KonotorSettings.refreshNtp();
        } catch (Exception e) {
            ChatUtils.logError(e);
        }
    }

    public void launchFeedbackScreen(Activity activity) {
        Intent intent = new Intent(activity, KonotorFeedbackActivity.class);
        // Marks for the chat screen that it was started from an Activity, not from a notification.
        intent.putExtra("konotor_launched_from_activity", true);
        activity.startActivity(intent);
    }

    public void updateGcmRegistrationId(String registrationId) {
        KonotorSettings.registerGcm(context, registrationId);
    }

    public void handleGcmOnUnRegistered(String registrationId) {
        KonotorSettings.setGcmRegId(context, null);
    }

    /**
     * A chat push carries the conversation alias in "kon_c".
     */
    public boolean isKonotorMessage(Intent intent) {
        // A null intent or a missing "kon_c" extra gives false; the extra's value is not checked
        // further.
        return intent != null && intent.getStringExtra("kon_c") != null;
    }

    public void handleGcmOnMessage(Intent intent) {
        NotificationHelper.showMessageNotification(intent,
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE),
                context);
    }

    public int getUnreadMessageCount() {
        // Counts unread messages not written by the current user id; messages with no user alias
        // are counted too.
        return new MessageDatabase(context).getUnreadCount(KonotorSettings.getUserId(context));
    }
}
