/*
 * On a long press this records the row position in the owner, shows the popup window centred in
 * the window and opens the menu.
 */
package com.obbeno.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

final class ListLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final SearchFragment owner;
	
	ListLongClickListener(final SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapter, View view,
			int position, long id) {
		owner.position = position;
    	owner.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0); 
    	owner.openMenu();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
