/*
 * A single-method callback that passes only an index.
 */
package com.obbeno.callback;

/**
 * Told which entry of a play-in-sequence list is to play next.
 */
public interface IndexListener {
	public void onIndexChanged(int index);
}
