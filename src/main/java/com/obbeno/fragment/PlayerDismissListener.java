package com.obbeno.fragment;

/***
 * An OnClickListener for the errorDialog button on a PlayerFrame
 */
final class PlayerDismissListener implements android.view.View.OnClickListener {

    final PlayerFrame frame;

    PlayerDismissListener(final PlayerFrame args) {
        frame = args;
    }

    /**
     * Ends the launch like the back key does, but leaves errorDialog and errorView set.
     */
    @Override
    public final void onClick(android.view.View v) {
        frame.errorDialog.dismiss();
        PlayerFrame.launching = false;
        frame.lockScreen(false);
    }

}
