/*
 * Drives the settings screen's hidden engineering page end to end against two local BackendServer
 * instances. A long press on the version row opens EngineeringModeFragment, and its switches are
 * checked through the static AppConfig fields and the stored server addresses. The @After method
 * puts those static switches back, because they outlive each test and would otherwise carry into
 * the next test run in the same process.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EngineeringModeTest {

	@After
	public void resetSwitches() {
		AppConfig.debugEnabled = false;
		AppConfig.offlineEnabled = false;
		AppConfig.setTestServerBase(null);
	}

	@Test
	public void longPressOnTheVersionOpensItAndItsSwitchesAct() throws Exception {
		BackendServer server = BackendServer.start(0);
		BackendServer qa = BackendServer.start(0);
		try {
			FragmentMainActivity fma = MainScreen.start(server);
			// The second server's address is set only after the app has started on the first one,
			// so the test channel switch can be seen moving from one server to the other and back.
			AppConfig.setTestServerBase(qa.getBaseUrl());
			SettingFragment settings = SettingsTest.openSettings(fma);
			settings.getView().findViewById(R.id.setting_ver).performLongClick();
			MainScreen.steps(2);
			EngineeringModeFragment page = (EngineeringModeFragment) fma.getSupportFragmentManager()
					.findFragmentById(R.id.content);
			assertEquals(EventTracker.ENGINEERING_MODE_ORIGIN, fma.homeTabs.getAnalyticsPage());

			page.getView().findViewById(R.id.debugbar).performClick();
			assertTrue(AppConfig.debugEnabled);

			page.getView().findViewById(R.id.engineeringmode_testchannel).performClick();
			assertEquals(qa.getBaseUrl() + "/wapi", fma.app.getKeyValue("wapisap", ""));
			assertEquals(qa.getBaseUrl() + "/sapi", fma.app.getKeyValue("searchsap", ""));
			page.getView().findViewById(R.id.engineeringmode_testchannel).performClick();
			assertEquals(server.getBaseUrl() + "/wapi", fma.app.getKeyValue("wapisap", ""));
		} finally {
			qa.stop();
			server.stop();
		}
	}
}
