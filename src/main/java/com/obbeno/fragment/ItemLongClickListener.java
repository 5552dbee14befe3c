/*
 * A long press remembers the item's position in selectedIndex, shows the action popup centred over
 * it and starts the button animations, unless animating is set.
 */
package com.obbeno.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

final class ItemLongClickListener implements OnItemLongClickListener {
	final PageFragment videoListFragment;

	ItemLongClickListener(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int pos, long id) {

		if (!videoListFragment.animating) {
			videoListFragment.selectedIndex = pos;

			videoListFragment.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			videoListFragment.startButtonAnimations();
		}

		// Returning true consumes the long press even when it is ignored, so no ordinary item
		// click follows it.
		return true;
	}

}
