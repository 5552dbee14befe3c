/*
 * Runnable that copies one ad video from a URL to a local file on a worker thread while flagging
 * its VastManager as busy. The url-to-path mapping is recorded with the application before the
 * copy starts, and completion is reported only after the whole body has been written.
 */
package com.obbeno.vast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class VastDownloadTask implements Runnable
{
  private final String videoUrl;
  private final String localFilePath;
  final VastManager owner;
  
  VastDownloadTask(VastManager owner, String videoUrl, String filepath)
  {
    this.owner = owner;
    this.videoUrl = videoUrl;
    this.localFilePath = filepath;
  }

  public final void run()
  {
	  try {
		  // downloading is cleared in finally, so it returns to false whether the copy succeeds or
		  // throws; while it is true, VastManager skips new media downloads.
		  this.owner.downloading=true;
		  this.owner.app.saveVastFile(videoUrl, localFilePath);
		  String logger = "start download videoUrl/localFile\t"+videoUrl+" -> "+localFilePath;
			URL url = new URL(videoUrl); 
			HttpURLConnection connection = (HttpURLConnection) url.openConnection(); 
			connection.connect(); 
			InputStream input = connection.getInputStream(); 
			FileOutputStream output = new FileOutputStream(new File(localFilePath)); 
			// Copies in 2048-byte chunks until read returns -1 at end of stream.
			byte data[] = new byte[2048]; 
			int count; 
			while ((count = input.read(data)) != -1) { 
				output.write(data, 0, count);
			}
			input.close();
			
			output.close(); 
			owner.app.vastDownload(localFilePath, true);
			logger = "download finish:"+localFilePath;
		  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	  }finally{
		  this.owner.downloading=false;
	  }
  }
}
