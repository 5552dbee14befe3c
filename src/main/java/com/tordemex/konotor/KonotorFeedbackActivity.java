/*
 * Shows the feedback chat screen. It loads stored messages from MessageDatabase into a
 * MessageAdapter and wires the text field, send, record, back and speaker controls. onResume and
 * onPause each run the same bookkeeping: report every unread marketing message as delivered and
 * seen, mark all messages read, and broadcast that the unread count changed. The message receiver
 * is registered in onResume and released in onPause, so those two calls must stay paired. A back
 * press first only dismisses the keyboard. The next one stops voice playback, may start the app's
 * launch activity, and then finishes.
 */
package com.tordemex.konotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.konotor.adapter.MessageAdapter;
import com.tordemex.konotor.asynctask.UpdateFeedbackScreenTask;
import com.tordemex.konotor.asynctask.VoiceMediaController;
import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.callback.MessageBroadcastReceiver;
import com.tordemex.konotor.callback.MessageHandlerCallback;
import com.tordemex.konotor.listener.RecordTouchListener;
import com.tordemex.konotor.listener.SendTouchListener;
import com.tordemex.konotor.layout.MessageRelativeLayout;
import com.tordemex.konotor.model.Conversation;
import com.tordemex.konotor.model.MarketingMessageStatus;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.ConversationLoader;
import com.tordemex.konotor.setup.KonotorSettings;

import java.util.List;
import java.util.Set;

public class KonotorFeedbackActivity extends Activity    {

    private static String LOG_TAG = KonotorFeedbackActivity.class.getName();
    private MessageAdapter adapter;

    /**
     * Created once per activity instance and reused by every register/unregister pair across
     * resumes and pauses.
     */
    private MessageBroadcastReceiver messageReceiver = new MessageBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        // Any exception during setup is logged rather than rethrown, so a failure leaves the
        // screen partly wired instead of crashing it.
        try  {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView below, which is why the
            // full-screen handling comes first.
            if (KonotorSettings.isFeedbackFullScreen(getApplicationContext()))  {
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            KonotorSettings.syncUserIfCreated(this);
            KonotorSettings.addWelcomeMessage(getApplicationContext());

            Log.d(LOG_TAG, "creating activity");

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(KonotorResources.LayoutResources.messageScreenLayout);
            MessageRelativeLayout.setMessageActivity(this);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // The speaker setting is stored in the shared static KonotorSettings.enabled. The icon
            // is only changed when the setting is off, so the layout's default drawable stands for
            // on.
            KonotorSettings.enabled = KonotorSettings.readBoolPref("SpeakerPhoneEnabled", getApplicationContext());
            ImageView speakerToggle = (ImageView) findViewById(KonotorResources.IdResources.speakerToggleImage);
            if (!KonotorSettings.enabled)
                speakerToggle.setImageResource(KonotorResources.DrawableResources.speakerOff);

            speakerToggle.setOnClickListener(new SpeakerToggleListener(KonotorFeedbackActivity.this));

            // INVISIBLE rather than GONE, so the toggle keeps its layout space when audio is
            // disabled.
            if (KonotorSettings.isNoAudio(getApplicationContext()))
                speakerToggle.setVisibility(View.INVISIBLE);

            Log.d(LOG_TAG, "showing conversation  inside on create");
            loadView();
        } catch (Exception ex)   {
            ChatUtils.logError(ex);
        }

    }

    @Override
    protected void onResume()   {
        try  {
            super.onResume();
            View settingsView = findViewById(android.R.id.content);

            registerReceiver(messageReceiver, ChatUtils.createMessageReceivedFilter());
            // The screen refresh runs as an async task over the root content view, so it does not
            // block resuming.
            new UpdateFeedbackScreenTask.Builder()
                    .setContext(getApplicationContext())
                    .setView(settingsView)
                    .build()
                    .execute(ChatUtils.emptyStrings);

            // Set again on every resume so MessageRelativeLayout holds the instance now in front.
            MessageRelativeLayout.setMessageActivity(this);

            MessageDatabase db = new MessageDatabase(getApplicationContext());
            Set<Long> unreadMarketingIDs = db.getUnreadMarketingIds();
            Log.d(LOG_TAG, "Unread marketing IDs are " + unreadMarketingIDs);

            // The unread IDs must be read before markAllRead; in the other order the set would be
            // empty and nothing would be reported.
            markDeliveredAndSeen(unreadMarketingIDs);
            db.markAllRead();

            ChatUtils.sendUnreadCountChanged(getApplicationContext());

            //Handle marking as clicked as well
            Intent intent = getIntent();
            // A nested try, so a bad extra only skips click reporting and not the read bookkeeping
            // above.
            try  {
                if (intent != null)  {
                    Log.i(LOG_TAG, "Detected intent that launched me");
                    String clicked = intent.getStringExtra("kon_clicked");
                    long marketingID = intent.getLongExtra("konotor_marketing_id", -1);
                    Log.d(LOG_TAG, "clicked and marketing ID are " + clicked + " "
                            + marketingID);

                    // Boolean.valueOf is true only for "true" in any letter case, and a missing
                    // extra gives false. A missing marketing ID falls back to -1, and that -1 is
                    // still submitted here.
                    if (Boolean.valueOf(clicked))  {
                        MarketingMessageStatus status = new MarketingMessageStatus.Builder()
                                .clicked(1)
                                .delivered(1)
                                .seen(1)
                                .marketingId(marketingID)
                                .build();
                        Log.d(LOG_TAG, "Marking message as seen, delivered and " +
                                "clicked for " + marketingID);
                        KonotorSettings.submitMarketingStatus(getApplicationContext(), status);
                    }

                }
            } catch (Exception ex)  {
                ChatUtils.logError(ex);
            }


        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }
   }

    /**
     * Submits one delivered-and-seen status per ID, and an empty set sends nothing. One try wraps
     * the whole loop, so an exception on one ID skips every ID after it.
     */
    private void markDeliveredAndSeen(Set<Long> marketingIDs)    {
        try  {
            for (long marketingID : marketingIDs)  {
                    MarketingMessageStatus status = new MarketingMessageStatus.Builder()
                            .delivered(1)
                            .seen(1)
                            .marketingId(marketingID)
                            .build();
                    Log.d(LOG_TAG, "Mark as delivered and seen " + marketingID);
                    KonotorSettings.submitMarketingStatus(
                            getApplicationContext(), status
                    );
            }
        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }


    }


    //This handles the case of launch in specific cases Currently handles the launch of a launch intent in specific cases
    final void handleOnFinishBehavior(Context context)  {

        // Acts only when the launch-main-activity setting is on and the launching intent did not
        // carry konotor_launched_from_activity=true. In that case it starts the package's own
        // launch activity.
        try {
            //If not enabled forget it
            if (!KonotorSettings.isLaunchMainActivity(context))
                return;

            Intent intent = getIntent();
            if (intent != null)  {
                boolean launchedFromActivity = intent.getBooleanExtra("konotor_launched_from_activity",false);
                if (launchedFromActivity)  {
                    Log.d(LOG_TAG, "Detected explicitly launched from activity");
                    return;
                }
                else
                    Log.d(LOG_TAG, "Detected launch not from activity. Doing standard stuff");

            }

            String packageName = context.getPackageName();
            Intent actualIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            // A package with no launcher entry gives null, and nothing is started.
            if (actualIntent == null) {
                Log.d(LOG_TAG, "Did not detect any launch intent.");
                return;
            }
            else    {
                String className = actualIntent.getComponent().getClassName();
                Log.d(LOG_TAG, "Detected launch intent " + actualIntent + " of class " + className);
                startActivity(actualIntent);
            }
        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }
    }

    //Load and bind data
    private void loadView() {
        //Bind data to text and chats
        ListView conversionList = (ListView) findViewById(KonotorResources.IdResources.conversationHeadList);
        TextView convHeading = (TextView) findViewById(KonotorResources.IdResources.convHeading);
        ImageView messageBack = (ImageView) findViewById(KonotorResources.IdResources.messageBackButton);

        messageBack.setOnClickListener(new MenuClickListener(KonotorFeedbackActivity.this));

        convHeading.setText("");

        // Messages are read synchronously once here. Later refreshes go through
        // adapter.reloadMessages in reloadData.
        MessageDatabase loader = new MessageDatabase(
                getApplicationContext()
        );
        List<Message> messages = loader.getMessages();



        //Do the standard init stuff like finding the edit text views etc
        Context context = getApplicationContext();



        adapter = new MessageAdapter(KonotorFeedbackActivity.this, KonotorResources.IdResources.toastText,
                messages, KonotorFeedbackActivity.this);

        EditText editText = (EditText) findViewById(KonotorResources.IdResources.messageText);
        final View recordMessageButton =
                findViewById(KonotorResources.IdResources.messageReplyVoiceButton);

        final View sendMessageButton = findViewById(KonotorResources.IdResources.messageSendButton);
        // Stays null when no conversation exists yet. The null alias is still stored as the button
        // tag and passed to both touch listeners.
        String conversationAlias = null;
        Conversation headConversation = KonotorSettings.getConversation(getApplicationContext());
        if (headConversation != null) { //Is this check required?
            conversationAlias = headConversation.getAlias();
        }
        recordMessageButton.setTag(KonotorResources.StringResources.convId,
                conversationAlias);
        String userId = KonotorSettings.getUserId(context);
        // This fallback user ID is only used by the ConversationLoader below.
        if (userId == null) //Should not happen
            userId = "temp";

        // A single callback is shared by both touch listeners, so text and voice sends update the
        // same adapter.
        MessageHandlerCallback handlerCallback = new MessageHandlerCallback(adapter,
                KonotorFeedbackActivity.this);
        RecordTouchListener listener = new RecordTouchListener(context,
                conversationAlias, KonotorFeedbackActivity.this, handlerCallback);
        FocusVisibilityListener focusListener = new FocusVisibilityListener(KonotorFeedbackActivity.this
                , sendMessageButton, recordMessageButton);
        editText.setOnFocusChangeListener(focusListener);
        // The send button takes the RecordTouchListener and the record button the
        // SendTouchListener, exactly as constructed here.
        sendMessageButton.setOnTouchListener(listener);
        // With audio off, the record button is hidden and never gets a touch listener; only text
        // sending is wired.
        if (KonotorSettings.isNoAudio(getApplicationContext())) {
            sendMessageButton.setVisibility(View.VISIBLE);
            recordMessageButton.setVisibility(View.INVISIBLE);
        }
        else    {
            ConversationLoader conversationLoader = new ConversationLoader(userId,
                    context, KonotorFeedbackActivity.this);
            conversationLoader.setConversationAlias(conversationAlias);
            SendTouchListener voiceListener = new SendTouchListener(conversationLoader, handlerCallback,
                    context, KonotorFeedbackActivity.this);
            recordMessageButton.setOnTouchListener(voiceListener);
        }

        //Show the messages
        conversionList.setAdapter(adapter);
        Log.d(LOG_TAG, "Set adapter");
        // Jumps to the last row so the newest message is visible. With an empty list the position
        // passed is -1.
        conversionList.setSelection(adapter.getCount() - 1);
    }



    /**
     * Hides the soft keyboard
     */
    final void hideKeyboard() {
        // Flags 0 puts no restriction on the hide, so the keyboard is dismissed whether it was
        // shown implicitly or explicitly.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(((TextView) findViewById(KonotorResources.IdResources.messageText)).getWindowToken(),
                0);
    }

    public MessageAdapter getmAdapter() {
        return adapter;
    }

    @Override
    protected void onPause()    {
        // If the receiver was never registered, for example because onResume failed first,
        // unregisterReceiver throws. The read bookkeeping below is then skipped for this pause.
        super.onPause();
        try  {
            unregisterReceiver(messageReceiver);
            // Same sequence as onResume, so messages that arrived while the screen was open are
            // reported and marked read on leaving.
            MessageDatabase db = new MessageDatabase(getApplicationContext());
            Set<Long> unreadMarketingIDs = db.getUnreadMarketingIds();
            Log.d(LOG_TAG, "Unread marketing IDs are " + unreadMarketingIDs);

            markDeliveredAndSeen(unreadMarketingIDs);
            db.markAllRead();

            ChatUtils.sendUnreadCountChanged(getApplicationContext());
        } catch (Exception ex) {
            ChatUtils.logError(ex);
        }

    }

    /**
     * Errors are logged, including a null adapter when loadView never ran.
     */
    public void reloadData()   {
        try {
            adapter.reloadMessages();

        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }
    }


    @Override
    public void onBackPressed() {
        final View recordButton = findViewById(KonotorResources.IdResources.messageReplyVoiceButton);
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A back press while the keyboard serves the message field only closes it and restores the
        // idle button layout, without leaving the screen.
        if (mgr.isActive((TextView) findViewById(KonotorResources.IdResources.messageText))) {
            ((ListView) findViewById(KonotorResources.IdResources.conversationHeadList)).requestFocus();
            hideKeyboard();
            final View sendMessageButton = findViewById(KonotorResources.IdResources.messageSendButton);
            if (KonotorSettings.isNoAudio(getApplicationContext())) {
                sendMessageButton.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.INVISIBLE);
            } else {
                sendMessageButton.setVisibility(View.INVISIBLE);
                recordButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Voice playback is stopped and the optional app launch fires before
            // super.onBackPressed finishes this activity.
            stopAllVoiceMedia();
            handleOnFinishBehavior(getApplicationContext());
            super.onBackPressed();
        }
    }

    final void stopAllVoiceMedia()  {
        // Nothing to stop when audio is disabled.
        if (KonotorSettings.isNoAudio(getApplicationContext()))
            return;

        try {
            VoiceMediaController.stopAll();

        } catch (Exception ex)  {
            ChatUtils.logError(ex);
        }

    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
        Log.d(LOG_TAG, "kill yourself" );

    }

    @Override
    protected void onStop()  {
        super.onStop();
        Log.d(LOG_TAG, "shutting down");
    }
}
