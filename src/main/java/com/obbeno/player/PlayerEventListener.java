/*
 * Player event callbacks: start, completion, position, duration and buffering in milliseconds,
 * resolution with size in kilobytes, errors as text or code, and link clicks.
 */
package com.obbeno.player;

public interface PlayerEventListener {
	public void onStarted();

	public void onPositionChanged(int milliSeconds);

	public void onBufferUpdate(int percent, int milliSeconds);

	public void onResolutionChanged(int w, int h, int sizeKB);

	public void onErrorMessage(String message);

	public void onCompleted();

	public void onLinkClicked(final String linkUrl);

	public void onDurationChanged(int milliSeconds);

	public void onErrorCode(int errorCode);
}
