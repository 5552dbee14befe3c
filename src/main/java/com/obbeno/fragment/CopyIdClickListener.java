/*
 * Copies the install and user ids from EventTracker to the clipboard as one line of the form
 * "IID:<install> UID:<user>", then shows a long custom toast saying so; the fragment must be
 * attached, since its activity supplies the clipboard service and the toast context.
 */
package com.obbeno.fragment;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.obbeno.analytics.EventTracker;

final class CopyIdClickListener implements View.OnClickListener
{
	final EngineeringModeFragment fragment;

	CopyIdClickListener(final EngineeringModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) 
    {
		
		String s = "IID:" + EventTracker.installId + " UID:" + EventTracker.userId;
		
		ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(fragment.getActivity().CLIPBOARD_SERVICE);
		clipboard.setText(s);
		
		CustomToast.makeCustomToast(fragment.getActivity().getApplicationContext(), "IID and UID have been copied to your clipboard", Toast.LENGTH_LONG).show();

    } 


}
