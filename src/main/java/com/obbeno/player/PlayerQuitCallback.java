package com.obbeno.player;

/**
 * Implemented by whatever can close the player on request.
 */
public interface PlayerQuitCallback {
	public void quitPlayer();
}
