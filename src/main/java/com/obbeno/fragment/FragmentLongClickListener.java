/*
 * Opens the recently-viewed fragment's action popup when a list row is long-pressed. It records
 * the pressed row as the target for the popup's buttons, shows the popup, logs an analytics event,
 * asks the activity for an ad, and starts the six button animations.
 */
package com.obbeno.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.obbeno.analytics.FlurryReporter;

import java.util.HashMap;
import java.util.Map;

final class FragmentLongClickListener implements AdapterView.OnItemLongClickListener {
    
	final RecentlyViewFragment fragment;
	
	FragmentLongClickListener(RecentlyViewFragment _fragment) { 
    	
		fragment = _fragment;
    }
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// While popupLocked is true, a long press does nothing but is still consumed.
		if (!fragment.popupLocked) {
			// onClick in the fragment reads results at this index, so it must be set before any
			// popup button can be pressed.
			fragment.selectedPosition = position;
			fragment.popup.showAtLocation(view,Gravity.CENTER,0,0);
			Map<String,String> map = new HashMap<String,String>();
			map.put("page", "FragmentPage");
			FlurryReporter.logEvent("popup_clicked",map, true);
			((FragmentMainActivity) fragment.getActivity()).requestAd();
			// The loop counts down from 5 to 0, yet each animation's start offset is index × 100
			// ms, so index 0 still appears first and index 5 appears last, at 500 ms.
			int n = 6;
			while(n-- >0)
			fragment.buttons.get(n).startAnimation(fragment.animations[n]);
		}
		
		// Always consumed, so a long press never also fires a normal item click.
		return true;
	}
	
}
