/*
 * Closes the search fragment's popup on the back key and consumes that key, while other keys pass
 * through.
 */
package com.obbeno.fragment;

import android.view.KeyEvent;
import android.view.View;

final class DialogKeyListener implements View.OnKeyListener {

    final SearchFragment2 owner;

    DialogKeyListener(SearchFragment2 searchfragment) {
        owner = searchfragment;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        boolean flag;
        // 4 is KeyEvent.KEYCODE_BACK. This path dismisses directly, not through dismissPopup, so
        // no popup_clicked event is logged.
        if (keyCode == 4) {
            owner.popupWindow.dismiss();
            owner.dialogView.clearAnimation();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
