/*
 * Handles the reset button, whose row is visible only in test mode. It shows the reset-success
 * toast and then stores false through saveAdultDefault.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.Toast;

import com.obbeno.android.R;

final class ResetDefaultListener implements View.OnClickListener {
	
	final SettingFragment fragment;
	
	ResetDefaultListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		CustomToast.makeCustomToast(fragment.getActivity(),
                fragment.getString(R.string.default_reset_success),
                Toast.LENGTH_SHORT).show();
        fragment.app.saveAdultDefault(false);
	}

}
