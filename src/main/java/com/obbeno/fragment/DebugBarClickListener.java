/*
 * Each tap flips the global AppConfig.debugEnabled flag and sets the tapped image to kai when the
 * flag is now on and to guan when it is off; the view must be an ImageView for the cast to
 * succeed.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class DebugBarClickListener implements View.OnClickListener
{
	final EngineeringModeFragment fragment;

	DebugBarClickListener(final EngineeringModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onClick(View view) 
    {
		AppConfig.debugEnabled = !AppConfig.debugEnabled;
		
		if (!AppConfig.debugEnabled) 
    	{
			((ImageView)view).setImageResource(R.drawable.guan);
    	}
    	else 
    	{
    		((ImageView)view).setImageResource(R.drawable.kai);
    	}
    } 
	
}
