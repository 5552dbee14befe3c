/*
 * Checks the two in-app web pages: the home banner opens HelpActivity2, and a search result's
 * source opens BrowserActivity. Each test captures the intent the click started and builds the
 * activity from it with Robolectric. It reads the URL the WebView loaded from its shadow, then
 * calls the WebChromeClient callbacks directly to see the progress bar and title follow them. The
 * back button must finish the page. A BrowserActivity started with an empty intent loads no URL at
 * all.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbeno.android.R;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void theBannerOpensItsPageInHelpActivity2WithProgressAndBack() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			// Steps the app up to 100 times until adValues holds a non-null second entry, so the
			// banner has its data before it is clicked.
			for (int i = 0; i < 100 && (fma.homeTabs.adValues.length < 2 || fma.homeTabs.adValues[1] == null); i++)
				MainScreen.steps(1);
			fma.findViewById(R.id.ad).performClick();
			Intent open = shadowOf(fma).getNextStartedActivity();
			assertEquals(HelpActivity2.class.getName(), open.getComponent().getClassName());
			HelpActivity2 page = Robolectric.buildActivity(HelpActivity2.class, open).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webview);
			String url = shadowOf(web).getLastLoadedUrl();
			// The banner's page must go through the server's /ads/click address.
			assertTrue(url, url.startsWith(server.getBaseUrl() + "/ads/click"));
			// A progress of 60 must reach bufferingProgressBar_adcontainer, and the title "Ad"
			// must reach R.id.tv.
			shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
			shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Ad");
			assertEquals(60, ((ProgressBar) page.findViewById(R.id.bufferingProgressBar_adcontainer)).getProgress());
			assertEquals("Ad", ((TextView) page.findViewById(R.id.tv)).getText().toString());
			page.findViewById(R.id.back_btn).performClick();
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aSearchResultsSourceOpensItsPageInBrowserActivity() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			// The query is typed straight into the field without opening it first, unlike
			// SearchTest.search.
			fma.homeTabs.searchField.setText("Harbour");
			fma.homeTabs.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			MainScreen.steps(1);
			SearchFragment search = (SearchFragment) fma.getSupportFragmentManager().findFragmentById(R.id.content);
			for (int i = 0; i < 100 && search.videos.isEmpty(); i++)
				MainScreen.steps(1);
			// Builds the first result row through the adapter and clicks its source button.
			search.adapter.getView(0, null, search.listView).findViewById(R.id.source).performClick();
			Intent open = shadowOf(fma).getNextStartedActivity();
			assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
			BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
			WebView web = (WebView) page.findViewById(R.id.webview);
			// The loaded URL must be exactly the first result's path, which lies under the
			// server's /page/ address.
			assertEquals(search.videos.get(0).getPath(), shadowOf(web).getLastLoadedUrl());
			assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/page/"));
			shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
			assertEquals(40, ((ProgressBar) page.findViewById(R.id.bufferingProgressBar_adcontainer)).getProgress());
			page.findViewById(R.id.back_btn).performClick();
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void browserActivityWithNoAddressLoadsNothing() throws Exception {
		BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
		assertNotNull(page.findViewById(R.id.webview));
		assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
