/*
 * Click handler for the adult-access toggle in SettingFragment. Turning access on takes effect at
 * once. Turning it off first opens a dialog whose Yes and No buttons go to AdultConfirmListener2
 * and AdultCancelListener.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;

final class AdultToggleListener2 implements View.OnClickListener {

	final SettingFragment fragment;
	AdultToggleListener2(final SettingFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View view) {
		if (!fragment.app.accessAdult()) {
			// The clicked view must be an ImageView. Its image switches to kai to match the saved
			// value.
			fragment.app.saveAdult(true);
			((ImageView)view).setImageResource(R.drawable.kai);
		} else {
            CustomDialog.Builder dialog = new CustomDialog.Builder(fragment.getActivity());
            dialog.setMessage(R.string.allow_adult_tips)
                .setPositiveButton("Yes", new AdultConfirmListener2(this, view))
                .setNegativeButton("No", new AdultCancelListener(this));
            dialog.create().show();
		}
	}
}
