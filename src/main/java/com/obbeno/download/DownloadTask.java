/*
 * Downloads one video entry in two phases on a background thread, reporting progress and results
 * to a DownloadManagerImpl. If the entry has no video path yet, the thread repeatedly asks a
 * streaming API for it, using the content id. While the video is being prepared the reply is a
 * percentage, and the thread polls again every two seconds; otherwise it is a media URL or an
 * error. Once a URL is found, it is saved and the reply's metadata is stored once per id. The
 * thread then matches the local partial file against the stored length and requests the remaining
 * bytes with an HTTP Range header. Each chunk is written to the file, and the new length goes to
 * the database and the progress callback. pause, cancel and stop only set the shared state field,
 * which the thread reads after each poll and each chunk. Nothing runs until startDownload is
 * called, and each call starts a new thread.
 */
package com.obbeno.download;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obbeno.analytics.EsResult;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.service.HttpHelper;
import com.obbeno.service.XmlStreamParser;
import com.obbeno.util.AppConfig;
import com.obbeno.util.StoragePaths;
import com.obbeno.xml.ResultParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class  DownloadTask  {
    
    /**
     * Task states: the constructor sets RUNNING, and pause, cancel and stop set the others from
     * outside the download thread. No method sets the state back to RUNNING.
     */
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_CANCELLED = 3;
    private static final int STATE_STOPPED = 4;
    
    private int state;
    private DownloadInfo downloadInfo;
   
        
    /**
     * Byte offset already held in the local file. It is the start of the Range request, and it is
     * passed to onDownloadFinished in every failure report.
     */
    private long downloadedBytes;
    private DownloadManagerImpl callback;
    
    /**
     * Duration in milliseconds of the transfer attempt that completed the file, handed to
     * setCurrentId.
     */
    private long elapsedTime;

    /**
     * The manager is cast to DownloadManagerImpl, so any other DownloadManager implementation
     * throws ClassCastException here.
     */
    public DownloadTask(DownloadInfo item, final DownloadManager _dm) {
        this.state = STATE_RUNNING;        
        
        this.downloadedBytes = 0;
        this.elapsedTime=0;

        this.downloadInfo = item;
        this.callback = (DownloadManagerImpl) _dm;
        
    }


    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /**
     * Each call starts a fresh DownloadThread with its own retry counter. The task's state is not
     * reset, so a task that was paused earlier returns at its first state check.
     */
    public final void startDownload() {         
        new DownloadThread().start();
    }

    /**
     * pause, cancel and stop only change the flag. The thread reacts at its next check, after the
     * current poll or the current chunk of at most 2048 bytes. Pause and stop keep the partial
     * file for a later resume; cancel also deletes it.
     */
    public final void pause() {
        state = STATE_PAUSED;
    }

    public final void cancel() {
        state = STATE_CANCELLED;
    }

    public final void stop() {
        
    	state = STATE_STOPPED;
        
    }
    
    /**
     * Reads the "disable.cdn" setting with a default of "0". CDN use is on only when the value
     * equals "0", ignoring case, so a value such as "1" or "true" turns it off.
     */
    private boolean isCdnEnabled() {

		String cdnTemp = ((ObbenoApplication) callback.getContext()).getKeyValue("disable.cdn", "0");
		
		if(cdnTemp.equalsIgnoreCase("0")) {
			return true;
		}
		return false;
	}
    
	public final class DownloadThread extends Thread {    
                
        public final int maxRetries = AppConfig.DOWNLOAD_RETRY_COUNT;
		
		/**
		 * Counts retries used by the transfer phase. It is shared by all attempts of this thread;
		 * the polling phase never uses it.
		 */
		public int retryCount =0;

		/**
		 * Counts one more try. Once maxRetries tries are used up, the download is reported as
		 * stopped instead and false is returned.
		 */
		private boolean retryOrStop() {
			if(retryCount>=maxRetries)
			{
				// With a limit of 3, the first three calls raise retryCount to 1, 2 and 3 and
				// return true. The fourth call reports the failure with the current byte count and
				// returns false.
				callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), 
						callback.getContext().getString(R.string.downloading_exception_download_queue), downloadedBytes);
				return false;
			}
			retryCount = retryCount + 1;
			return true;
		}

		@Override
        public final void run() 
        {
        	// Start time of the whole thread, polling included. It is used for the overall
        	// duration and speed in the completion analytics; download_start_time covers only the
        	// last attempt.
        	long tick = System.currentTimeMillis();
        	
        	// A zero file size means the size is still unknown, and 0 is reported to avoid
        	// dividing by zero. Otherwise the stored length gives the percentage, e.g. 30,000 of
        	// 120,000 bytes gives 25.
        	if(downloadInfo.getFileSize()==0){
        	    callback.updateProgress(0);
        	}
        	else {
                        	    
        	    callback.updateProgress((int) (downloadInfo.getDownloadedLength()*100 / downloadInfo.getFileSize()));
                        	    
        	}

        	
            // The URL is resolved only when none is stored, so a resumed entry with a saved path
            // goes straight to the transfer.
            if (downloadInfo.getVideoPath()==null ) 
            {        
                            	
            	while (true) {
            		
            		// Quality choice: the entry's own flag wins. If it is 0, the app's
            		// downloadQuality is used, and if that is also 0 the value 2 is used.
            		int downloadFlag = downloadInfo.getFlag();
            		
            		if(downloadFlag==0) {
            			
            			downloadFlag=((ObbenoApplication) callback.getContext()).downloadQuality();
            			
                		if(downloadFlag==0) {
                			
                			downloadFlag = 2;
                				
                		}
                			
            		}            		
            		
            		
	                try {	                	                	                	
	                	
	                	
	                	// The endpoint and serial number come from the app's key/value settings,
	                	// with built-in defaults. The request is rebuilt on every poll.
	                	final String wapisap = ((ObbenoApplication) callback.getContext()).getKeyValue("wapisap", "http://api.streaming.example/wapi");
	                	final String wapisn ="2824";	                	

	                	final String thumbwidth = "320";
	                	
	                	final String abrs = "t";

	                	final String f = "6";
	                	
	                	Map<String, String> paramMap = new HashMap<String, String>(); 
	                	
	                	final String wapisn_p = ((ObbenoApplication) callback.getContext()).getKeyValue("wapi.sn", wapisn);
	                	
	                	paramMap.put("cid", downloadInfo.getCid()+"");
	                	paramMap.put("sn", wapisn_p);
	                	paramMap.put("abrs", abrs);
	                	paramMap.put("f", f);
	                	paramMap.put("uid", EventTracker.userId);
	                    paramMap.put("iid", EventTracker.installId);
	                    
	                    paramMap.put("sw", thumbwidth);
	                    
	                    // The reply body is matched against the unavailability markers below. The
	                    // same text is then parsed for the URL and passed to saveEsResult for
	                    // metadata.
	                    String html = HttpHelper.getBody(wapisap, paramMap, "UTF-8");	                    	                    	                    
	                        
	                    
	                    // The three unavailability markers are checked in order, and the first one
	                    // found wins. The task ends for good, with that marker as the message and
	                    // an unavailable event for analytics; no retry is made.
	                    if (html.contains(AppConfig.ORIGINAL_MEDIA_MISSING)) {

	                        callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), AppConfig.ORIGINAL_MEDIA_MISSING, downloadedBytes);
	                        EventTracker.getInstance().trackSavedDetailed("saved", downloadInfo.getCid(),
									EventTracker.UNAVAILABLE_STATUS, "", "", downloadInfo.getReferrer(), "", "0");
	                        return;
	                    }
	                    else if (html.contains(AppConfig.VIDEO_UNAVAILABLE)) {

	                        callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), AppConfig.VIDEO_UNAVAILABLE, downloadedBytes);
	                        EventTracker.getInstance().trackSavedDetailed("saved", downloadInfo.getCid(),
									EventTracker.UNAVAILABLE_STATUS, "", "", downloadInfo.getReferrer(), "", "0");
	                        return;
	                    }
	                    
	                    else if (html.contains(AppConfig.VIDEO_NO_LONGER_AVAILABLE)) {

	                        callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), AppConfig.VIDEO_NO_LONGER_AVAILABLE, downloadedBytes);
	                        EventTracker.getInstance().trackSavedDetailed("saved", downloadInfo.getCid(),
									EventTracker.UNAVAILABLE_STATUS, "", "", downloadInfo.getReferrer(), "", "0");
	                        return;
	                    }
	                    
	                    // The parsed result is either "error", a short progress text, or a media
	                    // URL that may be followed by "###" and a group id.
	                    String abrsUrl = XmlStreamParser.parseStreamXml(html, ((ObbenoApplication)callback.getContext()).maxProfilePerScreen, downloadFlag, isCdnEnabled(), EventTracker.appId, EventTracker.appVersion, EventTracker.appSessionId, EventTracker.appSessionId);
	                    
	                    
	                    // The result may carry a group id after "###"
	                    String grp = "-1";
	                    // Example: "u###7" gives URL "u" and group "7", and "a###b###c" gives
	                    // group "b". If nothing follows "###", split returns one element and index
	                    // 1 throws, which the catch below reports as a transcoding failure.
	                    if (!abrsUrl.isEmpty() && abrsUrl.contains("###")) {

	                        grp = abrsUrl.split("###")[1];
	                        abrsUrl = abrsUrl.split("###")[0];
	                    }
	                    
	                    
	                    // "error" ends the task with the transcoding failure message and no retry.
	                    if (abrsUrl.equals("error")) {

	                        callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), 
	                        		callback.getContext().getString(R.string.transcoding_exception_download_queue), downloadedBytes);
	                        return;
	                    }

	                    else if (abrsUrl.length() < 10) {

	                        callback.updateProgress(Integer.parseInt(abrsUrl.split("%")[0]));

	                        // Returning here leaves the video path unset, so the next start polls
	                        // again from the beginning.
	                        if(state == STATE_PAUSED) {
	                            return;
	                        }

	                        if(state == STATE_CANCELLED) {
	                            return;
	                        }

	                        if(state == STATE_STOPPED) {
	                            return;
	                        }

	                        Thread.sleep(2000);
	                        continue;
	                    }
	                    else {
	                        // Any longer result is taken as the media URL. It is kept on the entry
	                        // and persisted through the callback, together with the group when one
	                        // was given.
	                        downloadInfo.setVideoPath(abrsUrl);                        
	                        
	                        if("-1".equals(grp)){
	                            callback.saveSetting(downloadInfo.getCid()+"", downloadInfo.getVideoPath());
	                        }
	                        else{
	                            callback.saveSettingWithGroup(downloadInfo.getCid()+"", grp, downloadInfo.getVideoPath());
	                        }
	                        
	                        // Progress goes back to 0 because from now on it measures the byte
	                        // transfer, not preparation.
	                        callback.updateProgress(0);
	                        
	                        final String mycid = downloadInfo.getCid();
	                    	final String mytitle = downloadInfo.getCaption();
	                        final String mycp = downloadInfo.getSource();
	                        final String mycategory = downloadInfo.getTver();
	                        
	                        // The record starts with the entry's own fields plus "true";
	                        // saveEsResult fills in the other fields from the reply.
	                        EsResult er = new EsResult(mycid, mytitle, mycp, mycategory, "true");
	                        saveEsResult(callback.getContext(), html, er);
	                        
	                        // The path is already saved at this point, so a task paused or stopped
	                        // here skips polling when restarted.
	                        if(state == STATE_PAUSED) {
	                            return;
	                        }

	                        if(state == STATE_CANCELLED) {
	                            return;
	                        }

	                        if(state == STATE_STOPPED) {
	                            return;
	                        }
	                        
	                        break;
	                    }
	                }
	                catch (Exception e) {
	            		// Any exception in the polling phase, including network errors from
	            		// getBody, ends the task with the transcoding message. Unlike the transfer
	            		// phase, no retry is used.
	            		e.printStackTrace();
	            		callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), 
	            				callback.getContext().getString(R.string.transcoding_exception_download_queue), downloadedBytes);
	            		return;
	            	}
            	}
            }
                        
            downloadInfo.getVideoPath();
                        
            // The resume offset starts from the stored length and is checked against the files on
            // disk below.
            downloadedBytes = downloadInfo.getDownloadedLength();

            while (true) 
            {            	
            	try { 
                    // Set when an old copy is found in the cache folder or the app download
                    // folder. The download then restarts from zero, and any partial target file is
                    // removed too.
                    boolean futureThereCheck = false;
                                		
            		// The cache folder is checked first, and the app download folder only if no
            		// cache copy exists. A copy found in either place is deleted, and the length
            		// is reset to 0 in memory, on the entry, in the progress display and in the
            		// database.
            		String myPath = StoragePaths.getExternalCacheSubdir(callback.getContext()) + downloadInfo.getCid();
                    File myFile = new File(myPath);
                    
                    if(myFile.exists()) {
                    	
                    	futureThereCheck = true;

                    	downloadedBytes = 0;
                    	
                    	myFile.delete();
                    	
                		downloadInfo.setDownloadedLength(downloadedBytes);
                		
                		callback.updateProgress(0);
                		
                		callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
                		
                    }
                    else {
                    	
                    	myPath = StoragePaths.getAppDownloadDir() + downloadInfo.getCid();
                    	myFile = new File(myPath);
                    	
                    	if(myFile.exists()) {
                    		
                    		futureThereCheck = true;

                    		downloadedBytes = 0;
                    		
                        	myFile.delete();
                        	
                    		downloadInfo.setDownloadedLength(downloadedBytes);
                            
                    		callback.updateProgress(0);
                            
                    		callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
                    		
                        }
                    	
                    }
                    
                    // Delete copies in the other storage locations
                    for(String someFilesPath:StoragePaths.getExtraFilesPaths()) {
                        
                        // Copies in the extra storage paths are deleted without resetting the
                        // length, so finding them alone does not force a restart.
                        myPath = someFilesPath + downloadInfo.getCid();
                        
                        myFile = new File(myPath);
                        
                        if(myFile.exists()) {
                            
                            myFile.delete();                        
                            
                        }
                        
                    }

            		// The target file in the app files folder, where all bytes are written.
            		final String exactMyPath = StoragePaths.getFilesFile(callback.getContext(), downloadInfo.getCid());
            	    
                    final File exactMyFile = new File(exactMyPath);
                    
                    // After a restart, a leftover target file is removed so that writing begins at
                    // offset 0.
                    if(futureThereCheck) {
                    	
                    	if(exactMyFile.exists()) {
                    		
                    		exactMyFile.delete();
                    		
                    	}
                    	
                    }
                    else {
                    	
                    	// With no old copy and no target file there is nothing to resume, so the
                    	// length is reset to 0.
                    	if(! exactMyFile.exists()) {
                    			
                    		downloadedBytes = 0;
                                        		
                    		exactMyFile.delete();
                                        		
                    		downloadInfo.setDownloadedLength(downloadedBytes);
                                        		
                    		callback.updateProgress(0);
                                        		
                    		callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
                                        		
                        }
                    	else {

                    		      		
	                    	// A target file longer than the expected size is discarded, e.g. size
	                    	// 1000 with a 1200-byte file. An unknown size of 0 makes any non-empty
	                    	// file count as longer. In any other mismatch the file length wins:
	                    	// stored 500 with a 480-byte file resumes from 480.
	                    	long myFileLength = exactMyFile.length();
	                    		
	                    	if(myFileLength > downloadInfo.getFileSize()) {
	                        		                    
	                    		downloadedBytes = 0;
	                                        		
	                    		exactMyFile.delete();
	                                        		
	                    		downloadInfo.setDownloadedLength(downloadedBytes);
	                                        		
	                    		callback.updateProgress(0);
	                                        		
	                    		callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
	                                        		                    
	                    	}
	                    	else if(myFileLength != downloadedBytes) {
	                    		              		
	                    		downloadedBytes = myFileLength;
	                    		                    		
	                    		downloadInfo.setDownloadedLength(downloadedBytes);
	                    		                    		
	                    		callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
	                    		                    		
	                    	}                    	
                    
                    	}
                
                    }                   
                    
                	// Start of this attempt only; it is used for elapsedTime when the file
                	// completes.
                	long download_start_time= System.currentTimeMillis();
                    
                    URL url = new URL(downloadInfo.getVideoPath());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();                    
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    // Asks for everything from the offset to the end, e.g. an offset of 480 sends
                    // "bytes=480-".
                    conn.setRequestProperty("Range",
                            "bytes=" + downloadedBytes + "-");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    
                    long downloadInfoFileSize = downloadInfo.getFileSize();
                    // getContentLength returns -1 when the length is unknown or does not fit in an
                    // int. With a Range request it counts only the remaining bytes.
                    long conoFileSize = conn.getContentLength();
                    
                    // An unknown total size is worked out as offset plus remaining bytes, e.g. 480
                    // + 520 = 1000, and saved. If the length is -1 the size stays 0, and
                    // percentages stay at their last value.
                    if(downloadInfoFileSize ==0){
                    	
                        long latestFileSize = downloadedBytes + conoFileSize; 
                        
                        if(conoFileSize != -1){
                        
                        	downloadInfo.setFileSize(latestFileSize);                                                
                        
                        	callback.getDbHelper().updateFileSize(downloadInfo);
                        	
                        }
                    
                    }
                    
                    String exactMyFilePath = StoragePaths.getFilesFile(callback.getContext(), downloadInfo.getCid());                    
                    File targetFile = new File(exactMyFilePath);
                    
                    // "rwd" writes file content to storage synchronously, and the file is created
                    // if it is absent. A missing parent folder raises FileNotFoundException, which
                    // the handler below deals with by creating the folders. The seek places new
                    // bytes after the resumed ones.
                    RandomAccessFile outputStream = new RandomAccessFile(targetFile,
                                        "rwd");
                    
                    long tmpDownloadedBytes = downloadedBytes;
                    
                    outputStream.seek(downloadedBytes);
                    
                    //Check for free space
                    if(! StoragePaths.hasEnoughExternalSpace(callback.getContext())) {
                        
                        // Low free space ends the task with the no-space message, without a retry.
                        // The analytics value is available() on the target file, or -1 if opening
                        // it fails.
                        callback.onDownloadFinished(Long.parseLong(downloadInfo.getCid()), 
                                callback.getContext().getString(R.string.downloading_exception_nospace), downloadedBytes);
                        
                        int available = -1;
                        try {
                            available = new FileInputStream(targetFile).available();
                        }
                        catch(Exception e) {
                            
                        }
                                                
                        final String profileIp = downloadInfo.getProfile();
                        EventTracker.getInstance().trackSaved("saved", downloadInfo.getCid(), 
                                EventTracker.NO_MEMORY_STATUS, profileIp, available+"");
                        
                        return;
                        
                    }
                    
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[2048];
                    int lastPercent = 0;
                    int bytesRead;
                    // Each chunk is written, and then the new length is saved on the entry and in
                    // the database before the state checks. A pause therefore leaves an offset
                    // that matches the file.
                    while ((bytesRead = is.read(buffer)) != -1) 
                    {                    	
                        outputStream.write(buffer, 0, bytesRead);
                        
                        tmpDownloadedBytes = downloadedBytes = downloadedBytes + bytesRead;                        
                        
                        downloadInfo.setDownloadedLength(downloadedBytes);
                                                
                        callback.getDbHelper().updateDownloadLength(downloadedBytes, Long.parseLong(downloadInfo.getCid()));
                        
                        // Example: 750 of 1000 bytes gives 75. A size of 0 keeps the last
                        // percentage, and the callback fires only when the percentage changes.
                        final int currentPercent  =  downloadInfo.getFileSize() == 0 ? lastPercent : (int) (tmpDownloadedBytes * 100 / downloadInfo.getFileSize());
                                                
                        if(currentPercent !=lastPercent){
                        
                        	callback.updateProgress(lastPercent=currentPercent);
                        
                        }
                        
                        if(state == STATE_PAUSED) {
                            
                            outputStream.close(); 

                            if (is != null) {
                                is.close();	
                            }
                            
                            return;
                        }

                        // Cancel deletes the target file before closing the streams. The stored
                        // length is left as it is; the checks at the start of the next run reset
                        // it, because the target file is missing.
                        if(state == STATE_CANCELLED) {
                            
                            targetFile.delete();
                            
                            outputStream.close(); 

                            if (is != null) {
                                is.close();	
                            }
                            
                            return;
                        }

                        if(state == STATE_STOPPED) {
                            
                            outputStream.close(); 

                            if (is != null) {
                                is.close();	
                            }
                            
                            return;
                        }
                        
                    }
                    outputStream.close(); 

                    if (is != null) {
						is.close();	
					}
                    
                    // The download is complete only when the byte count equals the expected size
                    // exactly. A short stream, or a still unknown size of 0, falls through to a
                    // retry with an updated Range offset.
                    if(downloadedBytes == downloadInfo.getFileSize()) {
                    
                    	elapsedTime=System.currentTimeMillis()-download_start_time;
                                            
                    	// Completion order: mark the entry finished, update its time with value 2,
                    	// pass the attempt duration, then let the manager complete the current
                    	// entry.
                    	callback.getDbHelper().markFinished(downloadInfo);                    	
                    
                    	callback.getDbHelper().updateTime(Long.parseLong(downloadInfo.getCid()), 2);
                    	                    	
                    	callback.setCurrentId(elapsedTime);
                    
                    	callback.completeCurrent();
                    	
                    	long download_end_time = System.currentTimeMillis();
                    	long download_time_taken = download_end_time - tick;
                    	
                    	int download_speed = 0;
                        
                        try
                        {
                            
                            // Speed in kilobits per second: 1,048,576 bytes over 4,000 ms gives
                            // 8,388,608,000 / 4,096,000 = 2048. A duration of 0 throws
                            // ArithmeticException, which is caught, and the speed stays 0.
                            download_speed =  (int) (downloadedBytes*8*1000/(download_time_taken*1024));
                            
                            
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }                        
                        
      			        final String profileIp = downloadInfo.getProfile();
                        
                        // Duration is sent in whole seconds (integer division) along with the
                        // final file size.
                        EventTracker.getInstance().trackSavedDetailed("saved", downloadInfo.getCid(), 
                        		EventTracker.COMPLETE_STATUS, profileIp, download_speed+"", downloadInfo.getReferrer(),
                        		(download_time_taken/1000)+"", downloadInfo.getFileSize()+"");
                        
                        if(((ObbenoApplication) callback.getContext()).fma!=null){
                            
                            ((ObbenoApplication) callback.getContext()).fma.updateCount();
                            
                        }                    	
                	
                    	return;
                    
                    }
                    // An incomplete attempt uses one retry, then the loop reopens the connection
                    // from the current offset.
                    if(!retryOrStop())
                    {
                        return;
                    }
                    continue;
            	}  
            	catch (FileNotFoundException fnfe) {

                    	final String exactMyFilePath = StoragePaths.getFilesFile(callback.getContext(), downloadInfo.getCid());
                        
                        final File targetFile = new File(exactMyFilePath);
                        // Creates the missing folders for the target file, then uses a retry. The
                        // loop runs again even without a continue.
                        targetFile.getParentFile().mkdirs();
                        
                        if(!retryOrStop())
                        {
                            return;
                        }
            	}
            	
            	catch (Exception e) {
            		// Other failures, such as network, database or number-parse errors, each use
            		// one retry before the next attempt.
            		e.printStackTrace();
            		
            		if(!retryOrStop())
            		{
            			return;
            		}
            		continue;            		
            	}
            }
                                   
        }

    }

    /**
     * Stores the reply's metadata for a content id only when no row for that id exists yet. An
     * empty reply is skipped, and database errors are ignored, so a failed save leaves no record
     * and does not affect the download.
     */
    private static void saveEsResult(final Context context, final String xml, final EsResult er) {
        
    	if(! xml.isEmpty()) {
    		
    		try {
    		    
    			final com.lidroid.xutils.DbUtils db = ((ObbenoApplication) context).getDbUtils();

    			final String cid = er.getCid(); 

    	        EsResult esResult = db.findFirst(Selector.from(EsResult.class).where("cid", "=", cid));

    	        if(esResult == null) 
    	        {

    	        	final ResultParser rp = new ResultParser();
                    final Map<String, String> fields_map = rp.parseResults(xml);                    
                    // Only fields listed by the record and present in the parsed reply overwrite
                    // its values. Missing keys keep the values given in the constructor.
                    for (String filed : er.getFileds()) {

                        String string = fields_map.get(filed);
                        if (string != null) {

                            er.setValue(filed, string);
                        }
                        
                    }
    	        	
    				db.b(er);

    				
    				esResult = db.findFirst(Selector.from(EsResult.class).where("cid", "=", cid));

    	        }
    	        else {

    	        }
    	    } catch (com.lidroid.xutils.exception.DbException e) {

    	    }
    	}

    }
    
}
