/*
 * Shows a loading dialog styled with a custom theme. showLoading creates and shows it in one call,
 * and onCreate replaces the standard progress content with the custom loading layout.
 */
package com.obbeno.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.obbeno.android.R;

/**
 * Custom loading dialog
 * 
 *
 */
public final class LoadingDialog extends ProgressDialog {
	
	

	public LoadingDialog(Context context) {
		super(context);
	}
	private LoadingDialog(Context context, int themeId) {
		super(context, R.style.custom_loading_dialog);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the custom layout replaces the content ProgressDialog set
		// up.
		setContentView(R.layout.custom_loading_dialog);
	}


	public static LoadingDialog showLoading(Context context) {
		LoadingDialog dialog = new LoadingDialog(context, R.style.custom_loading_dialog);
		dialog.show();
		return dialog;
	}
	
}
