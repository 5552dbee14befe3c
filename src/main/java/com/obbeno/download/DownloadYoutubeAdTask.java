/*
 * Fetches an ad description from the ad server configured in the application settings, downloads
 * the ad image and stores it in the app's private storage. doInBackground removes any old image,
 * then getYoutubeAdData builds the request from settings and screen size, parses the reply into
 * adInfo and decodes the image into adBitmap, and getYoutubeAdPath saves it. Results leave the
 * task only through ObbenoApplication setters, and the task's arguments are never read.
 */
package com.obbeno.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.service.HttpHelper;
import com.obbeno.service.ResponseParser;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadYoutubeAdTask extends AsyncTask<String, Void, Void> {

	private static final String TAG = DownloadYoutubeAdTask.class
			.getSimpleName();
	private ObbenoApplication app;
	private File adImageFile;
	private File adDirectory;
	private Bitmap adBitmap;
	/**
	 * Parsed reply; index 2 is taken as the image address when it starts with http, and the
	 * initial three nulls remain if parsing fails.
	 */
	private String[] adInfo = new String[3];
	private String imageUrl;

	public DownloadYoutubeAdTask(Context context) {
		app = (ObbenoApplication) context.getApplicationContext();
		adDirectory = context.getDir("youtubeAd", Context.MODE_PRIVATE);
		adImageFile = new File(adDirectory, "ad.jpg");
	}

	@Override
	protected Void doInBackground(String... params) {

		try {

			// Both branches fetch the same way; if fetching fails, adBitmap stays null and nothing
			// is saved, so an old image is already gone with no replacement.
			if (adImageFile.exists()) {
				// delete the existing advertisement image before downloading a new one
				adImageFile.delete();
				getYoutubeAdData();
				getYoutubeAdPath(adBitmap);
			} else {
				getYoutubeAdData();
				getYoutubeAdPath(adBitmap);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/** Get advertisement data from the server based on different parameters **/

	private void getYoutubeAdData() {

		String response = null;
		try {

			String adId = app.getKeyValue("homepage.ad.banner.id", "0");
			String adUrl = app.getKeyValue("adsap",
					"http://ad0.adserver.example");

			// A request is made only when an ad id other than "0" and a server URL are configured;
			// otherwise response stays null and the method returns.
			if (adId.length() > 0 && !adId.equalsIgnoreCase("0")
					&& adUrl.length() > 0) {

				String tempUdid = CommonUtils.getUdid(app);
				String targeturl = String
						.format("/adapi/adrequest?appid=%s&ua=%s&wd=%d&ht=%d&adtype=%s&iid=%s",
								adId, AppConfig.APP_SOURCE_NAME,
								app.getWidthPixels(), app.getHeightPixels(),
								"inter_flex", tempUdid);

				String completeUrl = adUrl + targeturl;

				String ip = app.getKeyValue("ip", "");

				if (!ip.isEmpty()) {
					completeUrl += "&ip=" + ip;
				}
				// The URL is stored on the application before the request, so it is kept even when
				// the request fails.
				app.setYoutubeAdUrl(completeUrl);
				response = HttpHelper.getBody(completeUrl, null, "UTF-8");
			}

			if (response == null) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			// A parse failure skips setType and leaves adInfo[2] null, so the image step throws
			// inside its outer catch and adBitmap stays null.
			adInfo = ResponseParser.parseAdSession(response);
			app.setType(adInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			if (adInfo != null && adInfo[2].length() > 0
					&& adInfo[2].startsWith("http")) {

				imageUrl = adInfo[2].toString();

				try {
					URL url = new URL(imageUrl);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();

					// decodeStream returns null for data it cannot decode, which also leaves
					// nothing to save.
					adBitmap = BitmapFactory.decodeStream(input);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Save the youtube advertisement image and return its directory **/

	private String saveToInternalSorage(Bitmap bitmapImage) {

		try {
			// Writes PNG data into ad.jpg; PNG ignores the quality value of 100.
			FileOutputStream fos = new FileOutputStream(adImageFile);
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The directory path is returned whether or not the write succeeded; the image inside it
		// is ad.jpg.
		return adDirectory.getAbsolutePath();
	}

	/** Path where advertisement is saved **/

	private void getYoutubeAdPath(Bitmap adBitmap) {

		String imagePath;

		if (adBitmap != null) {

			imagePath = saveToInternalSorage(adBitmap);
			imagePath = saveToInternalSorage(adBitmap);
			// setYoutubeAdPath is called only when a bitmap was decoded.
			app.setYoutubeAdPath(imagePath);

		}

	}

}
