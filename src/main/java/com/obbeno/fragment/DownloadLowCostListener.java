/*
 * Forwards a tap on the low-cost button to the builder's lowCostListener with BUTTON_NEUTRAL, the
 * same constant the checkbox uses, so one shared callback cannot tell them apart by that value.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DownloadLowCostListener implements View.OnClickListener {
	final CustomDownloadDialog.CustomDownloadDialogBuilder builder;
	private final CustomDownloadDialog dialog;

	DownloadLowCostListener(
			CustomDownloadDialog.CustomDownloadDialogBuilder paramBuilder,
			CustomDownloadDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		this.builder.lowCostListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
