/*
 * Forwards a tap on the download dialog's positive button to the builder's positiveListener with
 * BUTTON_POSITIVE and the dialog, reading the field when the click happens.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DownloadPositiveListener implements View.OnClickListener {
	final CustomDownloadDialog.CustomDownloadDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	DownloadPositiveListener(
			CustomDownloadDialog.CustomDownloadDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
