/*
 * Forwards a click on a negative button to the builder's negativeListener, passing the dialog and
 * BUTTON_NEGATIVE; the field is read at click time and must be non-null then.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;

final class DialogNegativeListener implements View.OnClickListener {
	final CustomDialog.Builder builder;
	private final CustomDialog dialog;

	DialogNegativeListener(CustomDialog.Builder paramBuilder,
			CustomDialog paramCustomDialog) {
		this.builder = paramBuilder;
		this.dialog = paramCustomDialog;
	}

	@Override
	public final void onClick(View arg0) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
