package com.obbeno.fragment;

/***
 * A runnable that dismisses the PlayerFrame error dialog if it is showing.
 */
final class DismissDialogRunnable implements Runnable {

    final PlayerFrame frame;

    DismissDialogRunnable(PlayerFrame cthis) {
        this.frame = cthis;
    }

    @Override
    public final void run() {
        // Both checks allow a late run after the dialog was dismissed or the field set to null, as
        // the back-key path does.
        if (frame.errorDialog != null && frame.errorDialog.isShowing()) {
            frame.errorDialog.dismiss();
        }
    }

}
