/*
 * Retry button handler: hides the button, shows a loading dialog and requests the homepage feed
 * again; ReloadResponseHandler completes the request and ReloadCancelListener cancels it.
 */
package com.obbeno.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final MainFragment fragment;

	ReloadClickListener(MainFragment fragmentLoadRetry) {
		this.fragment = fragmentLoadRetry;
	}

	@Override
	public void onClick(View v) {
		// INVISIBLE keeps the button's layout space; ReloadResponseHandler.onFinish shows it again
		// if no playlists arrive.
		fragment.retryButton.setVisibility(View.INVISIBLE);
		fragment.progressDialog = LoadingDialog
				.showLoading(fragment.getActivity());
		fragment.progressDialog.setOnCancelListener(null);
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog
				.setOnCancelListener(new ReloadCancelListener(this));
		fragment.httpClient.setTimeout(60000);
		fragment.httpClient.get(fragment.getActivity(),
				fragment.app.getHomepage(),
				new ReloadResponseHandler(this));
	}
}
