package com.tordemex.konotor.callback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tordemex.konotor.adapter.MessageAdapter;

/**
 * Implementation of HandlerCallback to be used in the View
 */
public class MessageHandlerCallback implements Handler.Callback {

	public final static String TAG = MessageHandlerCallback.class.getName();
	/*
	 * Stores the reference to the Adapter of
	 * konotor's view of all messages
	 */
	MessageAdapter adapter;
	Activity activity;
	
	public MessageHandlerCallback(MessageAdapter adapter, Activity activity) {
		super();
		this.adapter = adapter;
		this.activity = activity;
	}

	/**
	 * Only action "kon_m_p" with response code 1 triggers a refresh. Every message, matched or
	 * not, is reported as handled by returning true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		/*
		 * Pick all the values from the message data
		 */
		Bundle bundle = msg.getData();
		if (bundle != null){
			String action = bundle.getString("kon_a");
			// getInt yields 0 when the key is absent, so a missing code never equals 1.
			int responseCode = bundle.getInt("kon_r");
			
			/*
			 * When konotor message has just been pushed to the server
			 */
			if (action == null || !action.equals("kon_m_p") || responseCode != 1){
				return true;
			}
			// Adapter and view work must run on the UI thread.
			activity.runOnUiThread(new FocusRestoreRunnable(this));
			
		}
		return true;
	}
}
