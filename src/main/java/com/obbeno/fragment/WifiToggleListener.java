/*
 * Each tap flips the global AppConfig.adsEnabled flag and sets the tapped image to kai when it is
 * now on and to guan when it is off; the view must be an ImageView.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class WifiToggleListener implements View.OnClickListener
{
	final EngineeringModeFragment fragment;

	WifiToggleListener(final EngineeringModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		AppConfig.adsEnabled = !AppConfig.adsEnabled;

		if (!AppConfig.adsEnabled) 
    	{
			((ImageView)view).setImageResource(R.drawable.guan);
    	}
    	else 
    	{
    		((ImageView)view).setImageResource(R.drawable.kai);
    	}
	}

}
