/*
 * Forwards a tap on the inquiry dialog's positive button to the builder's positiveListener with
 * BUTTON_POSITIVE and the CustomDownloadDialog that create built.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class InquiryPositiveListener implements View.OnClickListener {
	final InquiryDialog.InquiryDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	InquiryPositiveListener(
			InquiryDialog.InquiryDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
