/*
 * Handles the text body of an ad request: it takes the first entry of the JSON "ad" array, loads
 * its render data URL into the ImageView through the activity's image loader, and makes the image
 * open its action URL on tap.
 */
package com.obbeno.fragment;

import android.widget.ImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class AdResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final SurpriseActivity activity;
	private final ImageView imageView;

	AdResponseHandler(SurpriseActivity surpriseActivity, ImageView view) {
		this.activity = surpriseActivity;
		this.imageView = view;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		try {
			JSONArray jsonArray = new JSONObject(response).getJSONArray("ad");
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			JSONObject renderObject = jsonObject.getJSONObject("render");
			String url = renderObject.getString("data");
			activity.imageLoader.displayImage(url, imageView, activity.displayOptions, null);
			jsonObject = jsonArray.getJSONObject(0);
			jsonObject = jsonObject.getJSONObject("action");
			String clickUrl = jsonObject.getString("data");

			// Action values that do not start with "http" leave the image without a click
			// listener.
			if (clickUrl.startsWith("http")) {
				imageView.setOnClickListener(new AdClickListener(this, clickUrl));
			}
		} catch (Exception ex) {
			// A parse error, such as an empty "ad" array or a missing key, is printed and skips
			// the remaining steps.
			ex.printStackTrace();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
	}
}
