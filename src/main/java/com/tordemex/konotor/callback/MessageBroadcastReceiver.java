/*
 * On any broadcast, refreshes the message list of a KonotorFeedbackActivity context and then may
 * move focus from the message text box to the conversation list. Contexts of other types are
 * ignored. Any exception is logged rather than rethrown, so a failed refresh never reaches the
 * caller.
 */
package com.tordemex.konotor.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.adapter.MessageAdapter;
import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.setup.ChatUtils;

/**
 * BroadcastReceiver for processing the Messages
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {
	
	private final static String TAG = MessageBroadcastReceiver.class.getName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ChatUtils.logIntentExtras(intent);
			if (context instanceof KonotorFeedbackActivity){
				KonotorFeedbackActivity mContext = (KonotorFeedbackActivity) context;
				if (mContext != null){
					MessageAdapter mAdapter = mContext.getmAdapter() ;
					mAdapter.reloadMessages();
					mAdapter.notifyDataSetChanged();
					EditText mMessageTextBox = (EditText) mContext.findViewById(android.R.id.content).findViewById(
							KonotorResources.IdResources.messageText);
					boolean preTextViewFocus = mMessageTextBox.hasFocus();
					String text = mMessageTextBox.getText().toString();
					
					/*
					 * An extra in the intent can force the focus
					 * to be moved to the conversation list
					 */
					boolean forceFocus = false;
					if (intent != null){
						forceFocus = intent.getBooleanExtra("force_focus", false);
						
					}
					// Focus moves only when the text box lacks focus or force_focus is true, and
					// even then only if the box is empty. For example, a focused box with
					// force_focus false gives no change, while a focused, empty box with
					// force_focus true gives the list focus.
					if (!preTextViewFocus || forceFocus){
						if (text != null && text.length() > 0){
							// The user has already typed something, so the focus is not changed
						}
						else{
							mContext.findViewById(KonotorResources.IdResources.conversationHeadList).requestFocus();
						}
					}

				}


			}
		}
		catch(Exception e){
			ChatUtils.logError(e);
		}
		
		
	}


}
