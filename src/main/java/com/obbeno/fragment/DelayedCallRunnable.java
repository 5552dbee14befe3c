package com.obbeno.fragment;

/***
 * Passes the stored index to the frame's player listener when run.
 */
final class DelayedCallRunnable implements Runnable {

    /**
     * Fixed at construction, so a delayed run passes the index from when it was posted, not the
     * current selection.
     */
    private final int index;

    final PlayerFrame frame;

    DelayedCallRunnable(final PlayerFrame args, final int i) {
        frame = args;
        this.index = i;
    }

    @Override
    public final void run() {

        frame.localPlayerListener.onIndexChanged(index);
    }
}
