/*
 * Closes the help activity it was created with by calling finish on it whenever the bound view is
 * clicked.
 */
package com.obbeno.fragment;

import android.view.View;

/**
 * A close listener for HelpActivity2
 */
final class HelpActivity2CloseListener implements android.view.View.OnClickListener {

    final HelpActivity2 activity;

    HelpActivity2CloseListener(HelpActivity2 cthis) {
        this.activity = cthis;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

    }
}
