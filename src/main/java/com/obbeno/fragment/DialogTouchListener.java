/*
 * Closes the search popup through dismissPopup on any touch of its dialog view.
 */
package com.obbeno.fragment;

import android.view.MotionEvent;
import android.view.View;

final class DialogTouchListener implements View.OnTouchListener {

    final SearchFragment2 owner;

    DialogTouchListener(SearchFragment2 searchfragment) {
        owner = searchfragment;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        owner.dismissPopup();
        // Returning false leaves the touch unconsumed for other handlers.
        return false;
    }
}
