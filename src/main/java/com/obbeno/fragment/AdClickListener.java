/*
 * Click handler that opens HelpActivity2 from the activity held by an AdResponseHandler, passing
 * the ad's click URL under the "url" extra.
 */
package com.obbeno.fragment;

import android.content.Intent;
import android.view.View;

final class AdClickListener implements View.OnClickListener
{
	private final AdResponseHandler adapter;
	private final String url;

	AdClickListener(AdResponseHandler adResponseHandler, String str) {
		this.adapter = adResponseHandler;
		this.url = str;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity, HelpActivity2.class);
		intent.putExtra("url", this.url);
		this.adapter.activity.startActivity(intent);
	}
}
