/*
 * Each tap flips the global AppConfig.loggingEnabled flag and sets the tapped image to kai when
 * the flag is now on and to guan when it is off; the clicked view must be an ImageView.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class NativePlayerClickListener implements View.OnClickListener
{
	final EngineeringModeFragment fragment;

	NativePlayerClickListener(final EngineeringModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) 
    {
		AppConfig.loggingEnabled = !AppConfig.loggingEnabled;
		
		if (!AppConfig.loggingEnabled) 
    	{
			((ImageView)view).setImageResource(R.drawable.guan);
    	}
    	else 
    	{
    		((ImageView)view).setImageResource(R.drawable.kai);
    	}
    } 
}
