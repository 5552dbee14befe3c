package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class ProgressPositiveListener implements View.OnClickListener {
	final CustomProgressDialog.CustomProgressDialogBuilder builder;
	private final CustomProgressDialog dialog;

	ProgressPositiveListener(
			CustomProgressDialog.CustomProgressDialogBuilder paramBuilder,
			CustomProgressDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		// positiveListener is read from the builder at click time and must be non-null then.
		this.builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
