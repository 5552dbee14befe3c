/*
 * Handles the Yes button of the confirmation dialog that AdultToggleListener2 opens. It turns
 * adult access off, shows the guan image on the toggle and shows a short toast.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbeno.android.R;

final class AdultConfirmListener2 implements DialogInterface.OnClickListener {
	
	final AdultToggleListener2 toggle;
	/**
	 * The toggle view that was clicked. onClick casts it to ImageView, so it must be one.
	 */
	private final View view;
	
	AdultConfirmListener2(final AdultToggleListener2 toggle, final View view) {
		this.toggle = toggle;
		this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		toggle.fragment.app.saveAdult(false);
		((ImageView)view).setImageResource(R.drawable.guan);
		CustomToast.makeCustomToast(toggle.fragment.getActivity(),
				toggle.fragment.getString(R.string.verify_over_18_years_old),
				Toast.LENGTH_SHORT).show();
	}
}
