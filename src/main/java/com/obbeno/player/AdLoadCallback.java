/*
 * Two-outcome callback through which AdMobListener reports ad load success or failure.
 */
package com.obbeno.player;

public interface AdLoadCallback {
	public void onAdReady();
	public void onAdError();
}
