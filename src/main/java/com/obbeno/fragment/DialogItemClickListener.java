/*
 * Forwards a view click to the builder's positiveListener as a BUTTON_POSITIVE click on the
 * dialog; that listener must be set before any click.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DialogItemClickListener implements View.OnClickListener
{
	private final CustomDialog.Builder adapter;
	private final CustomDialog fragment;
  
	DialogItemClickListener(CustomDialog.Builder builder, CustomDialog customDialog)
    {
		adapter = builder;
		fragment = customDialog;
    }

	@Override
	public final void onClick(View v)
    {
    	adapter.positiveListener.onClick(fragment, DialogInterface.BUTTON_POSITIVE);
    }
}
