/*
 * One-method hook for navigating to the user's My Videos list.
 */
package com.obbeno.player;

public interface MyVideosNavigator {
	public void goToMyVideos();
}
