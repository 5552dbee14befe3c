/*
 * Acts as a small in-app browser. It loads the "url" extra in a WebView after undoing three
 * encodings, while a progress bar and a title label follow the page through
 * ProgressWebChromeClient. Google Play links open through the system instead, and the activity
 * finishes. On destroy the WebView is paused and stopped, then given a tiny inline document.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbeno.android.BaseActivity;
import com.obbeno.android.R;

public class HelpActivity2 extends BaseActivity {
	private WebView webView;
	private Button back_btn;
	private ProgressBar progressBar;
	private TextView titleView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help2);
		
		
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		back_btn = (Button) findViewById(R.id.back_btn);
		if(back_btn!=null){
			// The back button is optional in the layout, so the close listener is attached only
			// when it exists.
			back_btn.setOnClickListener(new HelpActivity2CloseListener(this));
		}
		
		this.webView = ((WebView) findViewById(R.id.webview));
		
		// Progress and title callbacks arrive only after loading starts at loadUrl, and by then
		// progressBar and titleView have been assigned.
		this.webView.setWebChromeClient(new ProgressWebChromeClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		//还原被编码的URL字符
		url = url.replaceAll("%3A", ":");
		url = url.replaceAll("%2F", "/");
		url = url.replaceAll("&amp;", "&");
		
		titleView = (TextView) findViewById(R.id.tv);
		progressBar = (ProgressBar) findViewById(R.id.bufferingProgressBar_adcontainer);
		
		//Google应用市场的链接交给系统打开
		if(url.startsWith("http://play.google.com") || url.startsWith("market://")){
        	Intent mIntent = new Intent();
        	mIntent.setAction(Intent.ACTION_VIEW);
        	mIntent.setData(Uri.parse(url));
        	startActivity(mIntent);
        	this.webView.stopLoading();
			finish();
        }else{
        	this.webView.loadUrl(url);
        }
		
		this.webView.setWebViewClient(new HelpActivity2WebViewClient(this));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.webView.addJavascriptInterface(new Help2JsBridge(this, webView), "js_invoke");
		}

	}

	

@Override
protected void onStart() {
	super.onStart();
	
}

@Override
protected void onResume() {
	super.onResume();
	
}



@Override
protected void onPause() {
	super.onPause();
}

@Override
protected void onStop() {
	super.onStop();
	
}

@Override
protected void onDestroy() {
	super.onDestroy();
	webView.onPause();
	webView.stopLoading();
	// A minimal inline document replaces whatever page was showing once the activity is gone.
	webView.loadData("<a></a>", "text/html", "utf-8");
}

final class Help2JsBridge{
	private Activity activity;
	
	private WebView webView;
	
	public Help2JsBridge(Activity activity, WebView webView){
		this.activity = activity;
		this.webView = webView;
	}
	
	private void finishActivity(){
		HelpActivity2.this.finish();
	}
}

/**
 * As an inner class it writes straight into the enclosing activity's progressBar and titleView,
 * with progress values running from 0 to 100.
 */
final class ProgressWebChromeClient extends WebChromeClient{
	
	public final void onProgressChanged(WebView paramWebView, int paramInt) {
        super.onProgressChanged(paramWebView, paramInt);
        progressBar.setProgress(paramInt);
}

	public final void onReceivedTitle(WebView paramWebView, String title) {
        super.onReceivedTitle(paramWebView, title);
        HelpActivity2.this.titleView.setText(title);
	}
}
}
