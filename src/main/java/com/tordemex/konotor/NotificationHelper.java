/*
 * Turns an incoming message intent into a stored message and a status bar notification, all
 * through static methods. The notification opens the feedback activity, or the app's launch
 * activity when the message is flagged not to be saved. Marketing messages are checked against the
 * database first, so an already stored one produces nothing. A shown one is then reported as
 * delivered. After posting, a broadcast tells listeners to reload and the unread count change is
 * announced.
 */
package com.tordemex.konotor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.model.MarketingMessageStatus;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

public class NotificationHelper {

    private static String LOG_TAG = NotificationHelper.class.getName();
    private static int LEVEL_LOW = 1;
    private static int LEVEL_MEDIUM = 2;
    private static int LEVEL_HIGH = 3;

    /**
     * Builds and posts the notification, then broadcasts com.tordemex.konotor.message.received
     * with reload=true and an empty conversation ID. Exceptions from building the notification are
     * not caught here and reach the caller; only the broadcast is guarded.
     */
    public static void showMessageNotification(Intent intent,
                                               NotificationManager notificationManager,
                                               Context context) {

        Log.d(LOG_TAG, "Constructing notification");
        constructNotification(context, intent, notificationManager);

        try  {
            Log.d(LOG_TAG, "Broadcasted intent");
            Intent updateIntent = new Intent();
            updateIntent.setAction("com.tordemex.konotor.message.received");
            updateIntent.putExtra("conversationid", "");
            updateIntent.putExtra("reload", true);
            context.sendBroadcast(updateIntent);
            Log.d(LOG_TAG, "Broadcasted intent");
        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }


    }

    /**
     * Runs the same steps as showMessageNotification.
     */
    private static void handleMessageNotification(Intent intent,
                                                  NotificationManager notificationManager,
                                                  Context context) {

        Log.d(LOG_TAG, "Constructing notification");
        constructNotification(context, intent, notificationManager);

        try  {
            Log.d(LOG_TAG, "Broadcasted intent");
            Intent updateIntent = new Intent();
            updateIntent.setAction("com.tordemex.konotor.message.received");
            updateIntent.putExtra("conversationid", "");
            updateIntent.putExtra("reload", true);
            context.sendBroadcast(updateIntent);
            Log.d(LOG_TAG, "Broadcasted intent");
        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }
    }

    private static void constructNotification(Context context, Intent intent,
                                              NotificationManager notificationManager) {
        //The notification
        String conversationAlias = intent.getStringExtra("kon_c");
        Intent notificationIntent = new Intent(context, KonotorFeedbackActivity.class);
        // A unique action per call stops this Intent from matching earlier ones under
        // Intent.filterEquals. That way PendingIntent.getActivity with request code 0 creates a
        // fresh PendingIntent instead of reusing an older notification's.
        notificationIntent.setAction(String.valueOf(System.nanoTime()));

        String title = intent.getStringExtra("kon_m_he");
        String body = intent.getStringExtra("kon_m_bo");
        String userID = intent.getStringExtra("kon_message_userid");

        String messageTypeString = intent.getStringExtra("kon_message_type");
        // A missing type becomes -1, while a non-numeric string makes Integer.valueOf throw.
        Integer messageType = -1;
        if (messageTypeString == null)
            messageTypeString = "-1";

        messageType = Integer.valueOf(messageTypeString);

        String messageText = intent.getStringExtra("kon_m_text");
        String messageID = intent.getStringExtra("kon_m");
        boolean doNotSave = Boolean.valueOf(intent.getStringExtra("konotor_no_save"));
        // kon_created_mill must be a numeric string. If it is absent, Long.valueOf throws
        // NumberFormatException and no notification is shown.
        Long createdMillis = Long.valueOf(intent.getStringExtra("kon_created_mill"));

        String marketingIDstring = intent.getStringExtra("kon_message_marketingid");
        // -1 means not a marketing message. Only IDs above zero get the duplicate check and the
        // delivery report.
        long marketingID = -1;
        if (marketingIDstring != null)
            marketingID = Long.valueOf(marketingIDstring);
        Log.d(LOG_TAG, "Marketing ID for message is " + marketingID);
        if (marketingID > 0) {
            MessageDatabase db = new MessageDatabase(context);
            Message message = db.getMessageByMarketingId(marketingID);
            Log.d(LOG_TAG, "Marketing ID message match " + marketingID);

            // A stored message with the same marketing ID means this one was already handled, so
            // nothing is saved, shown or reported.
            if (message != null) {
                Log.i(LOG_TAG, "Ignoring duplicate marketing message on notification helper "  + message);
                return;
            } else {
                //Case of an ignored message being clicked
                notificationIntent.putExtra("kon_clicked", "true");
                //Mark the flow as clicked from here
                notificationIntent.putExtra("konotor_marketing_id", marketingID);
            }
        }

        // Saved with uploadState 1 before the notification is posted, so the feedback screen's
        // database read already includes it when opened.
        if (!doNotSave) {
            Message message = new Message.Builder().alias(messageID)
                    .hostConversationAlias(conversationAlias)
                    .messageType(messageType)
                    .messageUserAlias(userID)
                    .createdMillis(createdMillis)
                    .text(messageText)
                    .uploadState(1)
                    .marketingId(marketingID).build();
            Log.d(LOG_TAG, "Saving message " + message);
            MessageDatabase db = new MessageDatabase(context);
            db.saveMessage(message);

        }
        // No-save messages open the app's own launch activity instead. That replaces the intent
        // and drops the click extras set above. If the package has no launch intent, the feedback
        // activity intent is kept.
        if (doNotSave) {
            String packageName = context.getPackageName();
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                String className = launchIntent.getComponent().getClassName();
                Log.d(LOG_TAG, "Detected launch intent " + launchIntent + " of class " + className);
                notificationIntent = launchIntent;
            }

            }

        int icon = KonotorResources.DrawableResources.chat;
        long when = System.currentTimeMillis();

        // Uses the legacy Notification constructor and setLatestEventInfo; the null ticker text
        // means no ticker is shown.
        Notification notification = new Notification(icon, null, when);

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and it comes to the front.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Conversation extras go only on the feedback-activity intent; two of the keys carry empty
        // strings.
        if (!doNotSave) {
            notificationIntent.putExtra("kon_c",
                    conversationAlias);
            notificationIntent.putExtra("kon_c_s", getEmptyString());
            notificationIntent.putExtra("kon_r_n", getEmptyString());
        }

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Log.d(LOG_TAG, "Constructing pending intent " + pendingIntent);
        notification.setLatestEventInfo(context, title,
                body, pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (KonotorSettings.getNotificationSound(context))
            notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The ID comes from the conversation alias. Calling notify with an ID that is already
        // showing replaces that notification instead of adding another.
        int notificationID = ChatUtils
                .hashString(conversationAlias);
        notificationManager.notify(notificationID, notification);
        Log.d(LOG_TAG, "Notified with ID " + notificationID);
        ChatUtils.sendUnreadCountChanged(context);

        // Delivery is reported only after the notification has been posted.
        if (marketingID > 0) {
            Log.d(LOG_TAG, "Detected marketing message " + marketingID +
                    ". Marking it as delivered");
            markMarketingDelivered(context, marketingID);

        }
    }

    private static String getEmptyString() {
        return "";
    }

    /**
     * Reports delivered only, not seen or clicked. Failures are logged and leave the posted
     * notification untouched.
     */
    private static void markMarketingDelivered(Context context, long marketingID) {
        try {

            KonotorSettings.submitMarketingStatus(context,
                    new MarketingMessageStatus.Builder().delivered(1)
                            .marketingId(marketingID).build());
        } catch (Exception ex) {
            ChatUtils.logError(ex);

        }
    }
}
