package com.obbeno.custom.ui;

/**
 * Load callbacks. PageLoadCallback only acts in onComplete.
 */
public interface LoadListener {

	/**
	 * Called when loading starts.
	 */
	public void onStart();

	/**
	 * Called when loading has finished.
	 */
	public void onComplete();
}
