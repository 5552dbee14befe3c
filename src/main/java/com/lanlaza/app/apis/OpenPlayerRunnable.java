/*
 * Opens the sample's current content path on the shared player. It first applies cache-related
 * bitrate limits and a fixed property, then takes transport and buffer time from the sample's
 * settings.
 */
package com.lanlaza.app.apis;

class OpenPlayerRunnable
  implements Runnable
{
  final NexPlayerSample playerSample;
  
  OpenPlayerRunnable(NexPlayerSample sample)
  {
    this.playerSample = sample;
  }
  
  public void run()
  {
    int transport = 0;
    // When storing or retrieving cache data, the video bitrates are pinned to the single stored
    // track bandwidth.
    if ((this.playerSample.mStoreCacheData) || (this.playerSample.mRetrieveCacheData))
    {
      int[] bitrates = new int[] { this.playerSample.mStoreTrackBW };
      this.playerSample.mNexPlayer.setVideoBitrates(bitrates, bitrates.length);
    }
    this.playerSample.mNexPlayer.setProperties(35, 11);
    if (this.playerSample.mUseUDP) {
      transport = 1;
    }
    // Transport is 0 unless UDP is requested. The buffer time in seconds is passed as
    // milliseconds, so 1.5 gives 1500.
    int bufferTime = (int)(this.playerSample.mBufferTime * 1000.0D);
    // The path is read from mCurrentPath when the task runs, so it must already be set.
    this.playerSample.mNexPlayer.open(this.playerSample.mCurrentPath, null, null, 1, transport, bufferTime);
  }
}
