/*
 * Handles push-messaging callbacks for the app. A new registration id goes to the app's server
 * through ServerUtilities and to Konotor. On unregistration the server is told only when the
 * stored "onServer" flag is set and not yet expired. Konotor's own messages go to Konotor. Others
 * become a notification when the "noti" setting allows it: the message is parsed as
 * colon-separated key and value tokens, and the action decides the caption while the playlist and
 * clip go into a broadcast intent.
 */
package com.obbeno.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tordemex.konotor.Konotor;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.obbeno.notification.NotificationHelper;
import com.obbeno.util.ServerUtilities;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService"; 
	private static final String protocol = "com.obbeno.saars.intent.NOTIFICATION_OPENED";
	/**
	 * Every notification from this service uses this one id, which is also sent as the "id" extra
	 * in the string form "65535".
	 */
	private static final int customMsgID = 0xFFFF;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		if(!ServerUtilities.registerDevice((ObbenoApplication)getApplication(), context, registrationId))
			GCMRegistrar.c(context);
		// Konotor gets the id whether or not the server registration succeeded.
		Konotor.getInstance(getApplicationContext()).updateGcmRegistrationId(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		SharedPreferences gcmPrefs = context.getSharedPreferences("com.google.android.gcm", 0);
		boolean registered = gcmPrefs.getBoolean("onServer", false);
		String msg ="Is registered on server: " + registered;
		// Try to unregister if currently registered
		if (registered) {
			// With no stored expiry the default -1 is always in the past, so the flag counts as
			// expired and the server is not told.
			final long expirationTime = gcmPrefs.getLong("onServerExpirationTime", -1 );
			final long now = System.currentTimeMillis();
			if (now > expirationTime) {
				msg ="flag expired on: " + new Timestamp(expirationTime);
				registered = false;
			}
		}
		if (registered) {
			ServerUtilities.unregisterDevice((ObbenoApplication)getApplication(), context, registrationId);
		}
		Konotor.getInstance(context).handleGcmOnUnRegistered(registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Konotor konotor = Konotor.getInstance(context);
		if(konotor.isKonotorMessage(intent)){
			konotor.handleGcmOnMessage(intent);
		}
		else{
		SharedPreferences settings=getSharedPreferences("userInfo", 0);
		// "noti" defaults to true, so notifications show unless turned off, and never while
		// ObbenoApplication.aliveType is 1.
		if(settings.getBoolean("noti", true)&&ObbenoApplication.aliveType!=1){
		String message = intent.getStringExtra("message");
		// tokens alternate between a key and its value, e.g. action:launch:msg:<caption>
		if (message != null && message.startsWith("action:")){
			// Splitting on ":" means a caption containing a colon keeps only the text before it;
			// "action:showplaylist:playlist:42:msg:Hi" gives action 1, playlist "42" and caption
			// "Hi".
			String[] ary = message.split(":");
			if (ary.length != 0){
				boolean parseAction = false;
				boolean parseCaption = false;
				boolean parsePlayList = false;
				boolean parseClip = false;
				int action = -1;
				String caption = "";
				Map<String, String> maps = new HashMap<String,String>();
				maps.put("id", String.valueOf(customMsgID));
				for(String t: ary){
					// A token is first taken as the value of the keyword before it and only then
					// checked as a keyword, so "msg:clip:7" sets the caption to "clip" and also
					// stores clip "7".
					if(parseAction){
						if(t.equalsIgnoreCase("launch"))
							action = 0;
						else if(t.equalsIgnoreCase("showplaylist"))
							action = 1;
						else if(t.equalsIgnoreCase("service"))
							action = 2;
							// The flag clears whatever value follows, so an unknown action value
							// leaves action at -1 and no notification is shown.
							parseAction = false;
					}
					if(parsePlayList){
						parsePlayList = false;
						maps.put("playlist", t);
					}
					if(parseClip){
						parseClip = false;
						maps.put("clip", t);
					}
					if(parseCaption){
						caption = t;
						maps.put("caption", t);
						parseCaption = false;
					}
					if(t.equalsIgnoreCase("action"))
						parseAction = true;
					else if(t.equalsIgnoreCase("msg"))
						parseCaption = true;
					else if (t.equalsIgnoreCase("playlist"))
						parsePlayList = true;
					else if(t.equalsIgnoreCase("clip"))
						parseClip = true;
				}
				if(action!=-1){
					final ObbenoApplication vApp = (ObbenoApplication) context.getApplicationContext();
				if(action == 2){
					// A service caption such as "A###B" shows "A" when there is an unwatched video
					// and "B" otherwise; without "###" the whole caption is used in both cases.
					String[] msgs = caption.split("###");
				if ( vApp.hasUnwatchedVideo() ) {
					NotificationHelper.showNotification(context, newIntent( maps ), customMsgID, msgs[0] );
				} else {
					NotificationHelper.showNotification(context, newIntent( maps ), customMsgID, msgs.length > 1 ? msgs[1] : msgs[0] );
				}
				}
				else if(action == 0){
					// Launch and showplaylist show the same caption; they differ only in the
					// extras that newIntent copies.
					NotificationHelper.showNotification(context, newIntent( maps ),  customMsgID, caption );
				}
				else if(action == 1){
					NotificationHelper.showNotification(context, newIntent( maps ), customMsgID, caption );
				}
				}
			}
		}
		 
		}
		}
	}
	protected Intent newIntent( Map<String, String> maps ) {

		Intent dialogIntent = new Intent( protocol );
		// Named to this app's package: since Android 8 an implicit broadcast does not reach
		// MyReceiver, which the manifest declares.
		dialogIntent.setPackage( getPackageName() );
		dialogIntent.putExtra( "id", maps.get("id"));

		// Playlist and clip extras are added only when the message carried them, so a receiver
		// must allow for either to be absent.
		if ( maps.get("playlist") != null ) {
			dialogIntent.putExtra( "playlist", maps.get("playlist") );
		}
		if ( maps.get("clip") != null ) {
			dialogIntent.putExtra( "clip", maps.get("clip") );
		}

		return dialogIntent;
	}

	@Override
	public void onError(Context context, String errorId) {  
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
