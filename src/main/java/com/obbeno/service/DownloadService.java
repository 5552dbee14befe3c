/*
 * Runs a queue of video downloads as a background service. onCreate builds the queue either from
 * the application's current CID (one item, foreground) or from all unfinished videos in the
 * database (background, only if the application allows background downloading), then starts a
 * DownloadAT task. For each item the task first resolves a video URL by querying the API and
 * parsing the stream XML, polling every two seconds while transcoding is in progress, then
 * downloads the file with an HTTP Range request so earlier bytes are kept. Progress goes to the
 * database and notifications after each chunk, and the application's shared state field is polled
 * so values 2, 3 or 4 stop the work. onDestroy cancels the task, whose onCancelled hands cleanup
 * to DownloadCloser.
 */
package com.obbeno.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.analytics.EsResult;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.download.DownloadManagerImpl;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.xml.ResultParser;
import com.obbeno.util.AppConfig;
import com.obbeno.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {

	/**
	 * Byte offset of the item being downloaded; it is seeded from the stored downloaded length,
	 * corrected against the file on disk, sent as the Range start and reported with every failure.
	 */
	long downLength = 0;
	/**
	 * Set only when onCreate starts work; onDestroy uses it to decide whether there is a task to
	 * cancel.
	 */
	DownloadAT downloadTask;
	List<DownloadInfo> downloadInfos;

	private long totalDownloadTime = 0;

	DownloadManagerImpl manager;

	/**
	 * True when the queue came from the database rather than a current CID; it picks the
	 * Connection header, skips completeCurrent and lets the loop continue past a finished item.
	 */
	private boolean is_app_bg = false;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		this.manager = (DownloadManagerImpl) ((ObbenoApplication) getApplication())
				.getDownloadManager();
		this.downloadInfos = new ArrayList<DownloadInfo>();
		// get videoinfo by that id
		if (((ObbenoApplication) getApplication()).getCID().length() > 0) {
			// getVideo may yield null here; doInBackground skips null entries instead of failing.
			this.downloadInfos.add(new VideoDatabase(this)
					.getVideo(Long.parseLong(((ObbenoApplication) getApplication())
							.getCID())));
			this.is_app_bg = false;
		} else {
			this.downloadInfos = new VideoDatabase(this)
					.getUnfinishedVideos();
			this.is_app_bg = true;
		}
		if (this.downloadInfos.size() > 0) {
			// A foreground request always starts; a background queue starts only when
			// accessBackDownload agrees, otherwise the first item's notification is removed and
			// the service stops.
			if (!this.is_app_bg
					|| ((ObbenoApplication) getApplication())
							.accessBackDownload()) {
				this.downloadTask = new DownloadAT();
				this.downloadTask.execute("");
			} else {
				this.manager.cancelNotification(this.downloadInfos.get(0)
						.getCid());
				stopSelf();
			}
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the worker; onCancelled, run after doInBackground returns, then
		// starts DownloadCloser on its own thread.
		if (this.downloadTask != null) {
			this.downloadTask.cancel(true);
			if (this.manager != null) {
				this.manager.refreshService();
			}
			this.downloadTask = null;
			this.manager.cancelAllNotifications();
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		// 1 is Service.START_STICKY, so the system may recreate the service after killing it,
		// which runs onCreate again and rebuilds the queue.
		return 1;
	}

	private void saveVideoEsInfo(Context context, String searchResult,
			EsResult esResult) {
		// An empty search result stores nothing, and a DbException is swallowed so that a storage
		// problem never fails the download that called this.
		if (!searchResult.isEmpty()) {
			try {
				DbUtils dbUtils = ((ObbenoApplication) context)
						.getDbUtils();
				String cid = esResult.getCid();

				// find before
				EsResult tempRecord = (EsResult) dbUtils.a(
						Selector.from(EsResult.class).a("cid", "=",
								cid));
				// Only a cid without an existing row is written; each field of esResult found in
				// the parsed map overwrites the constructor value, and missing keys keep it.
				if (tempRecord == null) {
					ResultParser parser = new ResultParser();
					Map<String, String> extraMap = parser
							.parseResults(searchResult);
					for (String filed : esResult.getFileds()) {
						String value = extraMap.get(filed);
						if (value != null) {
							esResult.setValue(filed, value);
						}
					}

					dbUtils.b(esResult);

					// check
					dbUtils.a(Selector.from(EsResult.class).a("cid", "=",
							cid));
				} else {
				}
			} catch (DbException e) {
			}
		}
	}

	/**
	 * The CDN is used unless the "disable.cdn" setting holds something other than "0" (compared
	 * ignoring case); with no setting the default "0" means it is used.
	 */
	private boolean isUseCDN() {
		String cdn = ((ObbenoApplication) manager.getContext()).getKeyValue(
				"disable.cdn", "0");
		return cdn.equalsIgnoreCase("0");
	}

	class DownloadAT extends AsyncTask<String, String, String> {

		HttpURLConnection connection;
		/**
		 * The stream being read in doInBackground; DownloadCloser closes it and sets it to null
		 * once the task is cancelled.
		 */
		InputStream inputStream;

		public final int maxRetries = AppConfig.DOWNLOAD_RETRY_COUNT;
		/**
		 * If maxRetries were 3, the first three calls to retryOrStop raise this to 1, 2, 3 and
		 * return true, and the fourth reports the item as stopped.
		 */
		public int retryCount = 0;

		// lets the closer reach the owning service
		DownloadService getService() {
			return DownloadService.this;
		}

		/**
		 * Counts one more try of the item. Once maxRetries tries are used up, the item is reported
		 * as stopped instead and false is returned.
		 */
		private boolean retryOrStop(DownloadInfo itemInfo) {
			if (this.retryCount >= this.maxRetries) {
				DownloadService.this.manager.onDownloadFinished(
								Long.parseLong(itemInfo.getCid()),
								DownloadService.this.manager
										.getContext()
										.getString(
												R.string.downloading_exception_download_queue),
								DownloadService.this.downLength);
				return false;
			}
			this.retryCount++;
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// onCancelled runs on the main thread, so closing the stream and connection is done on
			// a separate thread.
			new Thread(new DownloadCloser(this)).start();
		}

		@Override
		protected String doInBackground(final String... args) {
			for (final DownloadInfo itemInfo : DownloadService.this.downloadInfos) {
				if (itemInfo != null) {
					((ObbenoApplication) DownloadService.this.getApplication()).state = 1;
					((ObbenoApplication) DownloadService.this.getApplication())
							.setDownloadInfo(itemInfo);
					long startTime = System.currentTimeMillis();
					// A size of 0 means unknown, so progress starts at 0 rather than dividing by
					// zero; otherwise, for example, 512 of 2048 bytes shows 25.
					if (itemInfo.getFileSize() == 0) {
						DownloadService.this.manager.updateProgress(0);
						DownloadService.this.manager
								.showNotification(itemInfo);
					} else {
						DownloadService.this.manager
								.updateProgress((int) (itemInfo
										.getDownloadedLength() * 100L / itemInfo
										.getFileSize()));
						DownloadService.this.manager
								.showNotification(itemInfo);
					}
					// Only an item without a stored video path is resolved; a resumed item with a
					// path goes straight to the download loop.
					if (itemInfo.getVideoPath() == null) {
						while (true) {
							int flag = itemInfo.getFlag();
							// Flag 0 falls back to the application's download quality, and to 2
							// when that is also 0.
							if (flag == 0) {
								flag = ((ObbenoApplication) DownloadService.this.manager
										.getContext()).downloadQuality();
								if (flag == 0) {
									flag = 2;
								}
							}

							// create param map
							try {
								String wapi_sap = ((ObbenoApplication) DownloadService.this.manager
										.getContext()).getKeyValue("wapisap",
										"http://api.streambox.example/wapi");
								String sn = ((ObbenoApplication) DownloadService.this.manager
										.getContext()).getKeyValue(
										"wapi.sn", "2824");
								Map<String, String> param = new HashMap<String, String>();
								param.put("cid", itemInfo.getCid() + "");
								param.put("sn", sn);
								param.put("abrs", "t");
								param.put("f", "6");
								param.put("uid", EventTracker.userId);
								param.put("iid", EventTracker.installId);
								param.put("sw", "320");
								// The raw body is kept so saveVideoEsInfo can store its details
								// once a URL has been resolved.
								String searchResult = HttpHelper.getBody(wapi_sap,
										param, "UTF-8");
								// Each of the three unavailability markers reports the item and
								// ends the whole task, so later queued items and the stopSelf at
								// the end are not reached.
								if (searchResult
										.contains(AppConfig.ORIGINAL_MEDIA_MISSING)) {
									DownloadService.this.manager.onDownloadFinished(
											Long.parseLong(itemInfo
													.getCid()),
											AppConfig.ORIGINAL_MEDIA_MISSING,
											DownloadService.this.downLength);
									// send saved failed
									EventTracker.getInstance().trackSavedDetailed(
											"saved",
											itemInfo.getCid(),
											EventTracker.UNAVAILABLE_STATUS, "",
											"", itemInfo.getReferrer(), "", "0");
									return null;
								} else if (searchResult
										.contains(AppConfig.VIDEO_UNAVAILABLE)) {
									DownloadService.this.manager.onDownloadFinished(
											Long.parseLong(itemInfo
													.getCid()),
											AppConfig.VIDEO_UNAVAILABLE,
											DownloadService.this.downLength);
									// send download failed
									EventTracker.getInstance().trackSavedDetailed(
											"saved",
											itemInfo.getCid(),
											EventTracker.UNAVAILABLE_STATUS, "",
											"", itemInfo.getReferrer(), "", "0");
									return null;
								} else if (searchResult
										.contains(AppConfig.VIDEO_NO_LONGER_AVAILABLE)) {
									DownloadService.this.manager.onDownloadFinished(
											Long.parseLong(itemInfo
													.getCid()),
											AppConfig.VIDEO_NO_LONGER_AVAILABLE,
											DownloadService.this.downLength);
									// send download failed
									EventTracker.getInstance().trackSavedDetailed(
											"saved",
											itemInfo.getCid(),
											EventTracker.UNAVAILABLE_STATUS, "",
											"", itemInfo.getReferrer(), "", "0");
									return null;
								}
								// The result is either "error", a short progress text such as
								// "45%", or a URL that may be followed by "###" and a previous
								// task id.
								String transcodeResponse = XmlStreamParser
										.parseStreamXml(
												searchResult,
												((ObbenoApplication) DownloadService.this.manager
														.getContext()).maxProfilePerScreen,
												flag, isUseCDN(),
												EventTracker.appId,
												EventTracker.appVersion,
												EventTracker.appSessionId,
												EventTracker.appSessionId);
								// the response may carry a previous task id after "###"
								String html = transcodeResponse;
								String previousTaskId = "-1";
								// For example "…/v.mp4###17" gives the URL before the separator
								// and previous task id "17".
								if (!transcodeResponse.isEmpty()
										&& transcodeResponse.contains("###")) {
									String[] responses = transcodeResponse
											.split("###");
									html = responses[0];
									previousTaskId = responses[1];
								}
								if (html.equals("error")) {
									DownloadService.this.manager.onDownloadFinished(
											Long.parseLong(itemInfo.getCid()),
											DownloadService.this.manager.getContext()
													.getString(
															R.string.transcoding_exception_download_queue),
											DownloadService.this.downLength);
									return null;
								} else if (html.length() < 10) {
									// a short response is the transcoding progress; poll again
									DownloadService.this.manager.updateProgress(Integer
											.parseInt(html.split("%")[0]));
									if (((ObbenoApplication) DownloadService.this
											.getApplication()).state == 2) {
										return null;
									}
									if (((ObbenoApplication) DownloadService.this
											.getApplication()).state == 3) {
										return null;
									}
									if (((ObbenoApplication) DownloadService.this
											.getApplication()).state == 4) {
										return null;
									}
									// After two seconds the loop repeats the API query and parse
									// until a URL, an error or a stop state arrives.
									Thread.sleep(2000);
									continue;
								}

								// Storing the path means a later run of this item skips resolution
								// entirely.
								itemInfo.setVideoPath(html);

								// Previous task id is valid save it for current task id
								if ("-1".equals(previousTaskId)) {
									DownloadService.this.manager.saveSetting(
											itemInfo.getCid() + "",
											itemInfo.getVideoPath());
								} else {
									DownloadService.this.manager
											.saveSettingWithGroup(itemInfo.getCid()
													+ "", previousTaskId, itemInfo
													.getVideoPath());
								}

								DownloadService.this.manager.updateProgress(0);
								((ObbenoApplication) DownloadService.this
										.getApplication()).setDownloadInfo(itemInfo);
								DownloadService.this.manager.clearQueue();
								DownloadService.this.manager.refreshVideoList();

								String cid = itemInfo.getCid();
								String title = itemInfo.getCaption();
								String source = itemInfo.getSource();
								String tver = itemInfo.getTver();
								EsResult esResult = new EsResult(cid, title,
										source, tver, "true");
								saveVideoEsInfo(
										DownloadService.this.manager.getContext(),
										searchResult, esResult);
							} catch (Exception e1) {
								e1.printStackTrace();
								DownloadService.this.manager.onDownloadFinished(
										Long.parseLong(itemInfo.getCid()),
										DownloadService.this.manager.getContext().getString(
												R.string.transcoding_exception_download_queue),
										DownloadService.this.downLength);
								return null;
							}
							if (((ObbenoApplication) DownloadService.this
									.getApplication()).state == 2) {
								return null;
							}
							if (((ObbenoApplication) DownloadService.this
									.getApplication()).state == 3) {
								return null;
							}
							if (((ObbenoApplication) DownloadService.this
									.getApplication()).state == 4) {
								return null;
							}
							// Leaves the polling loop once a URL has been stored and no stop state
							// is set.
							break;
						}
					}

					String m3u8file = itemInfo.getVideoPath();
					// Resumes from the stored length; the block below may lower or reset it to
					// match the file on disk.
					DownloadService.this.downLength = itemInfo
							.getDownloadedLength();
					// Each pass reconciles the local file, opens a ranged request and streams the
					// rest; a retry or a missing directory starts another pass.
					while (true) {
						try {

							// first delete file in wrong path
							{
								// A copy found in either legacy location forces a restart from
								// byte 0, and isDelete then also removes the target file so old
								// bytes are not reused.
								boolean isDelete = false;
								String extStorePath = StoragePaths
										.getExternalCacheSubdir(DownloadService.this.manager
												.getContext()) + itemInfo.getCid();
								File extStoreFile = new File(
										extStorePath);
								if (extStoreFile.exists()) {
									isDelete = true;
									DownloadService.this.downLength = 0;
									extStoreFile.delete();
									itemInfo.setDownloadedLength(DownloadService.this.downLength);
									DownloadService.this.manager.updateProgress(0);
									DownloadService.this.manager
											.showNotification(itemInfo);

									DownloadService.this.manager.getDbHelper()
											.updateDownloadLength(
													DownloadService.this.downLength,
													Long.parseLong(itemInfo.getCid()));
								} else {
									String oldPath = StoragePaths
											.getAppDownloadDir()
											+ itemInfo.getCid();
									File oldFile = new File(
											oldPath);
									if (oldFile.exists()) {
										isDelete = true;
										DownloadService.this.downLength = 0;
										oldFile.delete();
										itemInfo.setDownloadedLength(DownloadService.this.downLength);
										DownloadService.this.manager
												.updateProgress(0);
										DownloadService.this.manager
												.showNotification(itemInfo);
										DownloadService.this.manager
												.getDbHelper()
												.updateDownloadLength(
														DownloadService.this.downLength,
														Long.parseLong(itemInfo
																.getCid()));
									}
								}

								// delete the file if it exists in one of the other paths
								List<String> pathList = StoragePaths.getExtraFilesPaths();
								// Copies in any other known path are removed without changing the
								// offset.
								for(String s : pathList){
									String deletePath = s + itemInfo.getCid();
									File deleteFile = new File(deletePath);
									if(deleteFile.exists()){
										deleteFile.delete();
									}
								}

								String path = StoragePaths
								.getFilesFile(DownloadService.this.manager
										.getContext(), itemInfo.getCid());
								File file = new File(path);
								if(isDelete){
									if(file.exists()){
										file.delete();
									}
								}else{
									// A missing target file restarts at 0; an oversized one is
									// deleted and restarted; otherwise the file length becomes the
									// offset, e.g. a stored 5000 with a 4096-byte file resumes at
									// 4096.
									if (!file.exists()) {
										DownloadService.this.downLength = 0;
										file.delete();
										itemInfo.setDownloadedLength(DownloadService.this.downLength);
										DownloadService.this.manager
												.updateProgress(0);
										DownloadService.this.manager
												.showNotification(itemInfo);
										DownloadService.this.manager
												.getDbHelper()
												.updateDownloadLength(
														DownloadService.this.downLength,
														Long.parseLong(itemInfo
																.getCid()));
									} else {
										long existLen = file.length();
										// With an unknown size (0) any non-empty file exceeds it,
										// so it is discarded and the download restarts.
										if (existLen > itemInfo
												.getFileSize()) {
											DownloadService.this.downLength = 0;
											file.delete();
											itemInfo.setDownloadedLength(DownloadService.this.downLength);
											DownloadService.this.manager
													.updateProgress(0);
											DownloadService.this.manager
													.showNotification(itemInfo);
											DownloadService.this.manager
													.getDbHelper()
													.updateDownloadLength(
															DownloadService.this.downLength,
															Long.parseLong(itemInfo
																	.getCid()));
										} else {
											if (existLen != DownloadService.this.downLength) {
												DownloadService.this.downLength = existLen;
												itemInfo.setDownloadedLength(DownloadService.this.downLength);
												DownloadService.this.manager
														.getDbHelper()
														.updateDownloadLength(
																DownloadService.this.downLength,
																Long.parseLong(itemInfo
																		.getCid()));
											}
										}
									}
								}
							}
							long startDownTime = System.currentTimeMillis();
							URL url = new URL(itemInfo.getVideoPath());
							HttpURLConnection connection = (HttpURLConnection) url
									.openConnection();
							connection.setConnectTimeout(5000);
							connection.setRequestMethod("GET");
							// For an offset of 4096 this sends "bytes=4096-", asking only for the
							// remaining bytes.
							connection.setRequestProperty("Range",
									"bytes=" + DownloadService.this.downLength
											+ "-");
							connection.setUseCaches(false);
							if (DownloadService.this.is_app_bg) {
								connection.setRequestProperty(
										"Connection", "close");
							} else {
								connection.setRequestProperty(
										"Connection", "Keep-Alive");
							}
							long fileSize = itemInfo.getFileSize();
							long newcontent = connection
									.getContentLength();
							// The reported length covers only the requested range, so the full
							// size is the offset plus that length. With nothing stored and an
							// unknown length (-1), nothing is saved.
							if (fileSize == 0) {
								// For example offset 4096 with a reported 6000 bytes gives a total
								// size of 10096.
								fileSize = DownloadService.this.downLength
										+ newcontent;
								if (newcontent != -1) {
									itemInfo.setFileSize(fileSize);
									DownloadService.this.manager.getDbHelper()
											.updateFileSize(itemInfo);
								}
							}
							String path = StoragePaths
									.getFilesFile(DownloadService.this.manager
											.getContext(), itemInfo.getCid());
							File file = new File(path);
							// Mode "rwd" writes content straight to storage, and seeking to the
							// offset makes new bytes follow those already on disk.
							@SuppressWarnings("resource")
							RandomAccessFile fos = new RandomAccessFile(file,
									"rwd");
							long fileLen = DownloadService.this.downLength;
							fos.seek(DownloadService.this.downLength);
							// Space is checked before any bytes are read; without space the
							// failure is reported and tracked and the task ends.
							if (!StoragePaths
									.hasEnoughExternalSpace(DownloadService.this.manager
											.getContext())) {
								DownloadService.this.manager
										.onDownloadFinished(Long
												.parseLong(itemInfo.getCid()),
												DownloadService.this.manager
														.getContext()
														.getString(
																R.string.downloading_exception_nospace),
												DownloadService.this.downLength);
								DownloadService.this.manager
										.showFailedNotification(DownloadService.this.manager
												.getContext().getString(
														R.string.msg_no_space));
								// send download failed download length.
								int downloadedlen = -1;
								FileInputStream inputStream1;
								try {
									inputStream1 = new FileInputStream(file);
									// On a just-opened file, available() gives its length; the
									// value stays -1 if the file cannot be opened.
									downloadedlen = inputStream1.available();
								} catch (Exception e) {
								}
								String profile = itemInfo.getProfile();
								EventTracker.getInstance()
										.trackSaved(
												"saved",
												itemInfo.getCid(),
												EventTracker.NO_MEMORY_STATUS,
												profile, downloadedlen + "");
								return null;
							} else {
								this.inputStream = connection
										.getInputStream();
								// Each 2048-byte chunk updates the stored length at once, so an
								// interrupted download can resume from the last written byte.
								byte[] buf = new byte[2048];
								int numread = 0;
								int lastProgress = 0;
								while (true) {
									numread = this.inputStream.read(buf);
									if (numread == -1) {
										fos.close();
										if (this.inputStream != null) {
											this.inputStream.close();
										}
										break;
									}
									fos.write(buf, 0, numread);
									DownloadService.this.downLength += numread;
									itemInfo.setDownloadedLength(DownloadService.this.downLength);
									DownloadService.this.manager.getDbHelper()
											.updateDownloadLength(
													DownloadService.this.downLength,
													Long.parseLong(itemInfo
															.getCid()));
									// For example 5120 of 10240 bytes gives 50; the notification
									// is refreshed only when this whole percentage changes.
									int percent = itemInfo.getFileSize() > 0 ? (int) (DownloadService.this.downLength * 100L / itemInfo.getFileSize()) : 0;
									System.out.println("-----------:" + percent);
									if (percent != lastProgress) {
										DownloadService.this.manager.updateProgress(percent);
										DownloadService.this.manager.showNotification(itemInfo);
										lastProgress = percent;
									}
									// States 2 and 4 stop with the partial file kept for resuming;
									// state 3 also deletes the file.
									if (((ObbenoApplication) DownloadService.this.getApplication()).state == 2) {
										fos.close();
										if (this.inputStream != null) {
											this.inputStream.close();
										}
										return null;
									}
									if (((ObbenoApplication) DownloadService.this.getApplication()).state == 3) {
										file.delete();
										fos.close();
										if (this.inputStream != null) {
											this.inputStream.close();
										}
										return null;
									}
									if (((ObbenoApplication) DownloadService.this
											.getApplication()).state == 4) {
										fos.close();
										if (this.inputStream != null) {
											this.inputStream.close();
										}
										return null;
									}
								}
								// Completion requires the offset to equal the stored size exactly;
								// any other end of stream counts as incomplete and is retried.
								if (DownloadService.this.downLength == itemInfo.getFileSize()) {
									// Covers only this connection's transfer, whereas cost below
									// is measured from startTime and includes URL resolution and
									// transcoding polls.
									DownloadService.this.totalDownloadTime = System.currentTimeMillis() - startDownTime;
									DownloadService.this.manager.getDbHelper()
											.markFinished(itemInfo);

									DownloadService.this.manager.getDbHelper().updateTime(Long.parseLong(itemInfo.getCid()), 2);
									DownloadService.this.manager
											.setCurrentId(DownloadService.this.totalDownloadTime);
									if (!DownloadService.this.is_app_bg) {
										DownloadService.this.manager
												.completeCurrent();
									}
									long cost = System.currentTimeMillis()
											- startTime;
									int speed = 0;
									try {
										// Kilobits per second: 1,048,576 bytes in 8000 ms gives
										// 8,388,608,000 / 8,192,000 = 1024; a cost of 0 throws and
										// leaves speed at 0.
										speed = (int) (DownloadService.this.downLength
												* 8 * 1000 / (1024 * cost));
									} catch (Exception e) {
										e.printStackTrace();
									}
									// video saved;
									String profile = itemInfo.getProfile();
									EventTracker
											.getInstance()
											.trackSavedDetailed(
													"saved",
													itemInfo.getCid(),
													EventTracker.COMPLETE_STATUS,
													profile,
													String.valueOf(speed),
													itemInfo.getReferrer(),
													String.valueOf(cost / 1000), itemInfo.getFileSize() + "");
									if (((ObbenoApplication) manager.getContext()).fma != null) {
										((ObbenoApplication) manager
												.getContext()).fma.updateCount();
									}

									// A foreground download ends the task after its item; a
									// background queue closes the connection and moves to the next
									// item.
									if (!DownloadService.this.is_app_bg) {
										return null;
									}
									connection.disconnect();
									connection = null;
									// go on with the next queued video
									break;
								} else {
									// incomplete download, request the rest again
									if (!retryOrStop(itemInfo)) {
										return null;
									}
									continue;
								}
							}
						} catch (FileNotFoundException e) {
							// create the path below and try again
							if (!retryOrStop(itemInfo)) {
								return null;
							}
						} catch (IOException e) {
							// Any other I/O failure leaves this item's loop without a report and
							// moves on to the next queued item.
							break;
						} catch (Exception e) {
							System.out.println("IN Exception ------- "
									+ e.getMessage());
							// retryCount belongs to the task and is never reset, so every queued
							// item and every retry path share one limit.
							if (!retryOrStop(itemInfo)) {
								return null;
							}
							continue;
						}

						// Reached only from the FileNotFoundException path, since every other
						// branch continues, breaks or returns first.
						String extStorePath = StoragePaths
								.getFilesFile(DownloadService.this.manager
										.getContext(), itemInfo.getCid());
						new File(extStorePath).getParentFile().mkdirs();
					}
				}
			}

			// Runs only when the whole queue has been passed through; every early return above
			// leaves the service running.
			DownloadService.this.stopSelf();

			return null;
		}
	}

}
