package com.lanlaza.app.apis;

class OpenPlayerRunnable
  implements Runnable
{
  final NexPlayerSample this$0;
  
  OpenPlayerRunnable(NexPlayerSample sample)
  {
    this.this$0 = sample;
  }
  
  public void run()
  {
    int transport = 0;
    // When storing or retrieving cache data, the video bitrates are pinned to the single stored
    // track bandwidth.
    if ((this.this$0.mStoreCacheData) || (this.this$0.mRetrieveCacheData))
    {
      int[] bitrates = new int[] { this.this$0.mStoreTrackBW };
      this.this$0.mNexPlayer.setVideoBitrates(bitrates, bitrates.length);
    }
    String pathMessage = " path : " + this.this$0.mCurrentPath;
    this.this$0.mNexPlayer.setProperties(35, 11);
    if (this.this$0.mUseUDP) {
      transport = 1;
    }
    // Transport is 0 unless UDP is requested. The buffer time in seconds is passed as
    // milliseconds, so 1.5 gives 1500.
    int bufferTime = (int)(this.this$0.mBufferTime * 1000.0D);
    this.this$0.mNexPlayer.open(this.this$0.mCurrentPath, null, null, 1, transport, bufferTime);
  }
}
