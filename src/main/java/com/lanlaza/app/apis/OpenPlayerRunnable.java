package com.lanlaza.app.apis;

class OpenPlayerRunnable
  implements Runnable
{
  final NexPlayerSample sample;
  
  OpenPlayerRunnable(NexPlayerSample sample)
  {
    this.sample = sample;
  }
  
  public void run()
  {
    int transport = 0;
    // When storing or retrieving cache data, the video bitrates are pinned to the single stored
    // track bandwidth.
    if ((this.sample.mStoreCacheData) || (this.sample.mRetrieveCacheData))
    {
      int[] bitrates = new int[] { this.sample.mStoreTrackBW };
      this.sample.mNexPlayer.setVideoBitrates(bitrates, bitrates.length);
    }
    this.sample.mNexPlayer.setProperties(35, 11);
    if (this.sample.mUseUDP) {
      transport = 1;
    }
    // Transport is 0 unless UDP is requested. The buffer time in seconds is passed as
    // milliseconds, so 1.5 gives 1500.
    int bufferTime = (int)(this.sample.mBufferTime * 1000.0D);
    this.sample.mNexPlayer.open(this.sample.mCurrentPath, null, null, 1, transport, bufferTime);
  }
}
