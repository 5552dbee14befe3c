/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript on.
 * Google Play links are the exception: they are handed to the system and the activity closes. A
 * touch-down that reaches the activity itself also closes it. onStart and onStop pair calls to b_2
 * around the visible period.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.flurry.android.b_2;
import com.obbeno.android.BaseActivity;
import com.obbeno.android.R;

public class HelpActivity extends BaseActivity {
	private WebView webView;
	private ImageView imageView;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		b_2.b();

		Intent intent = getIntent();

		this.webView = ((WebView) findViewById(R.id.webview));
		
		// Passing true also clears cached disk files, so each visit fetches the page again.
		webView.clearCache(true);
		
		webView.getSettings().setJavaScriptEnabled(true);
		String url = intent.getStringExtra("url");
			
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
		
		this.webView.setWebViewClient(new HelpWebViewClient(this));
		
		// The bridge is registered under the name "js_invoke" only on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.webView.addJavascriptInterface(new HelpJsBridge(this, webView), "js_invoke");
		}
	}

@Override
public boolean onTouchEvent(MotionEvent event) {
	
	int action = event.getAction();
	switch(action){
	// Touches consumed by a child such as the WebView never reach here, so only taps outside it
	// close the screen.
	case MotionEvent.ACTION_DOWN:finish();
	}
	
	return super.onTouchEvent(event);
}

final class HelpJsBridge{
	private Activity activity;
	
	private WebView webView;
	
	public HelpJsBridge(Activity activity, WebView webView){
		this.activity = activity;
		this.webView = webView;
	}
	
	private void finishActivity(){
		HelpActivity.this.finish();
	}
}

public void abc(View view){
	
}

@Override
protected void onStart() {
	super.onStart();
	b_2.a(this,"YOUR_FLURRY_API_KEY");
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
	b_2.a(this);
}



}
