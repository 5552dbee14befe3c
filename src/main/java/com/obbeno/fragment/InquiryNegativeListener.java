/*
 * Forwards a tap on the inquiry dialog's negative button to the builder's negativeListener with
 * BUTTON_NEGATIVE and the CustomDownloadDialog that create built.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class InquiryNegativeListener implements View.OnClickListener {
	final InquiryDialog.InquiryDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	InquiryNegativeListener(
			InquiryDialog.InquiryDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
