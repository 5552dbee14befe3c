/*
 * Singleton that asks an ad server for a VAST document, parses it into a shared KeyedStore and
 * makes sure the chosen video file is on local storage. requestAd builds the request URL from
 * application settings, parses the reply and takes the first MediaFiles entry. It then either
 * reports an existing local copy or starts a VastDownloadTask thread. setApplication must be
 * called before any request, since URL building, file paths and download state all go through app.
 * The downloading flag, set by the task thread, makes requests skip media handling, and
 * getClickThroughUrl and prefetchMediaFiles read whatever the last parse left in the store.
 */
package com.obbeno.vast;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.KeyedStore;
import com.obbeno.service.HttpHelper;
import com.obbeno.service.TransferResult;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;
import com.obbeno.xml.VastParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VastManager {
	private static VastManager instance = null;
	
	private VastManager(){
		vastData= new KeyedStore();
	}
	
	public static void warmUp(){
		
	}
	
	public static void release(){
		
	}
	
	ObbenoApplication app = null;
	
	public void setApplication(ObbenoApplication app){
		this.app = app;
	}
	
	
	/**
	 * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
	 * the inner test stops two threads that both saw null from each creating one.
	 */
	public static VastManager getInstance(){
		if (instance==null){
			synchronized(VastManager.class){
				if (instance == null)
					instance = new VastManager();
			}
		}
		return instance;
	}
	
	private KeyedStore vastData = null;
	
	public static int requestCounter=0;
	
	/**
	 *   request advertise
	 *   check already download 
	 *   if already download, tell the listener no buffering is needed
	 *   else start download actively
	 */
	public void requestAd(String cid,AdRequestListener listener){
		// Every exit of requestAd calls the listener, and only an already downloaded media file
		// gives needBuffer false. A zone id that is empty or "0" (the default), or an empty server
		// address, skips the request and reports needBuffer true at once.
		String adzone = app.getKeyValue("player.ad.vast.id","0");
		String serverUrl = app.getKeyValue("adsap", "http://ad0.blueapple.mobi");

		if (adzone.length()>0&&!adzone.equalsIgnoreCase("0")&& serverUrl.length() > 0){
			String udid = CommonUtils.getUdid(app);
			
			// For example, zone "42" on a 720x1280 screen gives
			// /adapi/adrequest?appid=42&ua=<source name>&wd=720&ht=1280&adtype=video&iid=<udid>,
			// followed by &ip= when an ip is stored, and then &cid=.
			String path = String.format("/adapi/adrequest?appid=%s&ua=%s&wd=%d&ht=%d&adtype=%s&iid=%s",
				adzone, AppConfig.APP_SOURCE_NAME, app.getWidthPixels(), app.getHeightPixels(), "video",udid);

			String adurl = serverUrl + path;
			String ip = app.getKeyValue("ip", "");
			if (!ip.isEmpty()){
				adurl = adurl + "&ip=" + ip;
			}
			adurl = adurl+"&cid="+cid;
			
			try {
				TransferResult r = HttpHelper.getWithStats(adurl, null,
						"UTF-8");
				if (r != null) {
					String vastXml = r.getBody();
					// The store is cleared before parsing, so keys from an earlier ad do not mix
					// with this one.
					vastData.getValues().clear();
					
					VastParser vp = new VastParser();
					boolean isSuccess = vp.parse2(vastXml, vastData);
					if (isSuccess) {
						// While a download is running no media is chosen, and the listener is told
						// to buffer.
						if (this.downloading){
							listener.requestDone(true,null);
							return;
						}
						Map<String,String> list = vastData.getOrCreateSortedMap("MediaFiles");
						if (list.size()==0){
							listener.requestDone(true,null);
							return;
						}
						String url = null;
						int weight = requestCounter;
						// Only the first entry is read. Integer.valueOf throws on a non-numeric
						// key, and the catch below turns that into requestDone(true, null).
						for (Map.Entry<String, String> e : list.entrySet()){
							Integer.valueOf(e.getKey());
							url = e.getValue();
							break;
						}
						
						List<String> linksList = new ArrayList<String>();
						linksList.addAll(list.values());
						
						if (linksList.size()>0)
							url = linksList.get(0);
						
						if (url == null){
							listener.requestDone(true,null);
							return;
						}
						
						// A verified local copy gives requestDone(false, url); otherwise a
						// download starts and the listener is told to buffer.
						String filepath = this.getCachedFilePath(url);
						if (filepath == null) {
							String file = app.vastFilePath(url);
							// When no path is recorded for this URL, a new file in the files
							// directory is named by the current millisecond time, so 123456 gives
							// <files path>/123456; an existing file of that name is deleted first.
							if (file.isEmpty()){
								File name = new File(StoragePaths.getFilesPath(),""+System.currentTimeMillis());
								if (name.exists())
									name.delete();
								file=name.getAbsolutePath();
							}
							Thread t = new Thread(new VastDownloadTask(this,url,file));
							t.start();
							listener.requestDone(true,null);
						}else{
							listener.requestDone(false,url);
							String logger = "vast file exist, url:"+url+" file:"+this.getCachedFilePath(url);
						}	
					}else{
						listener.requestDone(true,null);
					}
				}else{
					listener.requestDone(true,null);
				}
			}catch(Exception e){
				e.printStackTrace();
				listener.requestDone(true,null);
			}
		}else{
			listener.requestDone(true,null);
		}
	}
	
	/**
	 * Same flow as requestAd for a URL that is already built, except that a null response returns
	 * without calling the listener.
	 */
	private void requestAdFromUrl(String url,AdRequestListener listener){
		try {
			TransferResult r = HttpHelper.getWithStats(url, null,
					"UTF-8");
			if (r != null) {
				String vastXml = r.getBody();
				vastData.getValues().clear();
				
				VastParser vp = new VastParser();
				boolean isSuccess = vp.parse2(vastXml, vastData);
				if (isSuccess) {
					if (this.downloading){
						listener.requestDone(true,null);
						return;
					}
					Map<String,String> list = vastData.getOrCreateSortedMap("MediaFiles");
					if (list.size()==0){
						listener.requestDone(true,null);
						return;
					}
					String videoUrl = null;
					int weight = requestCounter;
					for (Map.Entry<String, String> e : list.entrySet()){
						Integer.valueOf(e.getKey());
						videoUrl = e.getValue();
						break;
					}
					
					List<String> linksList = new ArrayList<String>();
					linksList.addAll(list.values());
					
					if (linksList.size()>0)
						videoUrl = linksList.get(0);
					
					if (videoUrl == null){
						listener.requestDone(true,null);
						return;
					}
					
					String filepath = this.getCachedFilePath(videoUrl);
					if (filepath == null) {
						String file = app.vastFilePath(videoUrl);
						if (file.isEmpty()){
							File name = new File(StoragePaths.getFilesPath(),""+System.currentTimeMillis());
							if (name.exists())
								name.delete();
							file=name.getAbsolutePath();
						}
						Thread t = new Thread(new VastDownloadTask(this,videoUrl,file));
						t.start();
						listener.requestDone(true,null);
					}else{
						listener.requestDone(false,videoUrl);
						String logger = "vast file exist, url:"+videoUrl+" file:"+this.getCachedFilePath(videoUrl);
					}	
				}else{
					listener.requestDone(true,null);
				}
			}	
		}catch(Exception e){
			e.printStackTrace();
			listener.requestDone(true,null);
		}
	}

	/**
	 * The media-choosing part of requestAd, run on whatever the store holds from the last parse.
	 */
	private void dispatchCachedMedia(AdRequestListener listener) {
		if (this.downloading){
			listener.requestDone(true,null);
			return;
		}
		Map<String,String> list = vastData.getOrCreateSortedMap("MediaFiles");
		if (list.size()==0){
			listener.requestDone(true,null);
			return;
		}
		String url = null;
		int weight = requestCounter;
		for (Map.Entry<String, String> e : list.entrySet()){
			Integer.valueOf(e.getKey());
			url = e.getValue();
			break;
		}
		
		List<String> linksList = new ArrayList<String>();
		linksList.addAll(list.values());
		
		if (linksList.size()>0)
			url = linksList.get(0);
		
		if (url == null){
			listener.requestDone(true,null);
			return;
		}
		
		String filepath = this.getCachedFilePath(url);
		if (filepath == null) {
			String file = app.vastFilePath(url);
			if (file.isEmpty()){
				File name = new File(StoragePaths.getFilesPath(),""+System.currentTimeMillis());
				if (name.exists())
					name.delete();
				file=name.getAbsolutePath();
			}
			Thread t = new Thread(new VastDownloadTask(this,url,file));
			t.start();
			listener.requestDone(true,null);
		}else{
			listener.requestDone(false,url);
			String logger = "vast file exist, url:"+url+" file:"+this.getCachedFilePath(url);
		}	
	}
	
	/**
	 * Picks the recorded path for url, or a new file named by the millisecond time, and starts a
	 * download thread without notifying any listener.
	 */
	private void startDownloadIfNeeded(String url){
		String file = app.vastFilePath(url);
		if (file.isEmpty()){
			File name = new File(StoragePaths.getFilesPath(),""+System.currentTimeMillis());
			if (name.exists())
				name.delete();
			file=name.getAbsolutePath();
		}
		Thread t = new Thread(new VastDownloadTask(this,url,file));
		t.start();
	}

	/**
	 * Returns the recorded path only when it is non-empty, the application marks it downloaded and
	 * the file exists. If a path is marked downloaded but its file is gone, the mapping is cleared
	 * with an empty string, so the next request downloads again. app.vastFilePath must not return
	 * null here.
	 */
	public String getCachedFilePath(String url) {
		String vastFile = app.vastFilePath(url);

		if (!vastFile.isEmpty() && app.isVastDownloaded(vastFile)){
			File f =new File(vastFile);
			if (f.exists())
				return vastFile;
			app.saveVastFile(url, "");
		}
		return null;
	}
	
	private void startDownloadTo(String videoUrl, String file) {
		Thread t = new Thread(new VastDownloadTask(this,videoUrl,file));
		t.start();
	}

	/**
	 * Written by VastDownloadTask on its own thread and read by the request methods.
	 */
	boolean downloading=false; 

	/**
	 * Starts one VastFileDownloadThread for each URL in the set stored under cid; an empty or
	 * newly created set starts none.
	 */
	public void prefetchMediaFiles(String cid) {
		Set<String> set = 	vastData.getOrCreateSet(cid);
		for (String url : set){
			new VastFileDownloadThread(this,url).start();
		}
	}

	public String getClickThroughUrl() {
		// Returns the first element of the click-through set, or null when the last parse stored
		// none.
		Set<String> set = 	vastData.getOrCreateSet("VideoClicks_ClickThrough");
		for (String url : set){
			return url;
		}
		return null;
	}

	private void startFileDownload(String url) {
		new VastFileDownloadThread(this,url).start();		
	}
}
