/*
 * Forwards a tap on the download dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE and the dialog, reading the field when the click happens.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DownloadNegativeListener implements View.OnClickListener {
	final CustomDownloadDialog.CustomDownloadDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	DownloadNegativeListener(
			CustomDownloadDialog.CustomDownloadDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
