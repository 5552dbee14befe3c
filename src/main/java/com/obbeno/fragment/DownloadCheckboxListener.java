/*
 * Forwards a tap on the download dialog's checkbox to the builder's checkboxListener with
 * BUTTON_NEUTRAL; the field is read at click time, so it must be set by then.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DownloadCheckboxListener implements View.OnClickListener {
	final CustomDownloadDialog.CustomDownloadDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	DownloadCheckboxListener(
			CustomDownloadDialog.CustomDownloadDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.checkboxListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
