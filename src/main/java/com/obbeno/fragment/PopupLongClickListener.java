/*
 * Shows the fragment's centred popup when a row is long-pressed.
 */
package com.obbeno.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

final class PopupLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final SearchFragment2 fragment;

	PopupLongClickListener(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final boolean onItemLongClick(android.widget.AdapterView<?> parent,
			View view, int position, long id) {
		// The row is stored before the popup shows so its actions know their target; returning
		// true consumes the press so no item click follows.
		fragment.selectedIndex = position;
		fragment.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		fragment.showPopupAnimated();
		return true;
	}
}
