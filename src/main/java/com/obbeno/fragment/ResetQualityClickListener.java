/*
 * Handles the clear button. It checks the default quality button, which fires the quality change
 * handler if that button was not already checked, then opens the clear-history dialog.
 */
package com.obbeno.fragment;

import android.view.View;

final class ResetQualityClickListener implements View.OnClickListener {
	
	final SettingFragment fragment;
	
	ResetQualityClickListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.defaultQualityButton.setChecked(true);
		fragment.showClearHistoryDialog();
	}

}
