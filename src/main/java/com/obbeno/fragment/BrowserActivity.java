/*
 * Shows the page named by the launching intent's "url" extra in a WebView. A progress bar is fed
 * by the chrome client, and the back button gets a FinishClickListener. onPause stops loading and
 * pauses the view and its timers, and onResume restarts them.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.obbeno.android.R;

public class BrowserActivity extends Activity {

	private WebView webView;
	private Button backButton;
	private ProgressBar progressBar; 
	@Override
	protected void onStop() {
		super.onStop();
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		
		// webView stays null if onCreate failed before findViewById, for example when the intent
		// has no extras.
		if (webView != null) {
		 webView.stopLoading();
		  webView.onPause();
		  // pauseTimers pauses timers for every WebView in the process, not just this one.
		  webView.pauseTimers();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();
		}

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_view);
		String url = null;
		try{ 
			// Missing extras or a missing "url" entry throws NullPointerException, caught below.
			// This leaves the layout shown with no page loaded.
			url = this.getIntent().getExtras().get("url").toString();
			webView = (WebView) findViewById(R.id.webview);
			backButton = (Button) findViewById(R.id.back_btn);
			
			progressBar = (ProgressBar)findViewById(R.id.bufferingProgressBar_adcontainer);
			// The layout may lack the back button, so its listener is optional.
			if(backButton != null)
				backButton.setOnClickListener(new FinishClickListener(this));
			  webView.setWebChromeClient(new ProgressWebChromeClient());

			WebSettings webSettings = webView.getSettings();
			// Passing true also removes disk cache files, so each page loads fresh.
			webView.clearCache(true);
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.setWebViewClient(new BrowserWebViewClient(this));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	final class ProgressWebChromeClient  extends
	WebChromeClient{

		@Override
		public void onProgressChanged(WebView view, int newProgress) { 
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100, matching the ProgressBar's default maximum of 100.
			progressBar.setProgress(newProgress);
		}

		@Override
	    public void onReceivedTitle(WebView view, String title) {
	        super.onReceivedTitle(view, title);
	    }
	}

}
