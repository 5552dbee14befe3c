/*
 * Exposes a Konotor instance through static methods for a Cocos2d-x game and forwards its
 * unread-count broadcasts to native code. setActivity must run first: it stores the activity and
 * instance that every other method checks, and until then the setters do nothing and
 * getUnreadMessageCount returns -1.
 */
package com.tordemex.konotor.cocos2dx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tordemex.konotor.Konotor;

import java.lang.reflect.Method;

public class KonotorCocos2DXWrapper {

	public static final String TAG = KonotorCocos2DXWrapper.class.getName();

	/**
	 * Implemented in native code; invoked on each "Konotor_UnreadMessageCountChanged" local
	 * broadcast, without passing the count.
	 */
	public static native void unreadCountChanged();

	private static Activity activity;

	private static Konotor konotor;

	public static void setActivity(final Activity pActivity) {
		KonotorCocos2DXWrapper.activity = pActivity;
		KonotorCocos2DXWrapper.konotor = Konotor.getInstance(pActivity
				.getApplicationContext());
		BroadcastReceiver unreadMessageCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	unreadCountChanged();
            }
		};
		IntentFilter unreadMessageCountFilter = new IntentFilter(
				"Konotor_UnreadMessageCountChanged");
		
		// Each call registers another receiver, so calling setActivity twice makes every broadcast
		// call unreadCountChanged twice.
		LocalBroadcastManager.getInstance(pActivity.getApplicationContext())
				.registerReceiver(unreadMessageCountReceiver,
						unreadMessageCountFilter);
	}

	public static void showFeedbackWidget() {
		// Needs both fields because the feedback screen is launched from the stored activity.
		if (KonotorCocos2DXWrapper.konotor != null
				&& KonotorCocos2DXWrapper.activity != null) {
			KonotorCocos2DXWrapper.konotor
					.launchFeedbackScreen(KonotorCocos2DXWrapper.activity);
		}
	}

	public static void setEmail(String pEmail) {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.withUserEmail(pEmail);
		}
	}

	public static void setUserMeta(String pKey, String pValue) {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.withUserMeta(pKey, pValue);
		}
	}

	public static void setUsername(String pUserName) {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.withUserName(pUserName);
		}
	}

	public static void setUserIdentifier(String pIdentifier) {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.withIdentifier(pIdentifier);
		}
	}

	public static void init(String pAppId, String pAppKey) {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.init(pAppId, pAppKey);
		}
	}

	public static void update() {
		if (KonotorCocos2DXWrapper.konotor != null) {
			KonotorCocos2DXWrapper.konotor.update();
		}
	}

	public static int getUnreadMessageCount() {
		if (KonotorCocos2DXWrapper.konotor != null) {
			return KonotorCocos2DXWrapper.konotor.getUnreadMessageCount();
		} else {
			// Returning -1 separates the case where setActivity was never called from a real count
			// of 0.
			return -1;
		}
	}

	public static void main(String... args) {
		new KonotorCocos2DXWrapper().go();
		
	}

	/**
	 * Prints every public method, including those inherited from Object, to standard output via
	 * reflection.
	 */
	public void go() {
		for(Method m : getClass().getMethods()){
			System.out.println(m.toString());
		}
	}
}
