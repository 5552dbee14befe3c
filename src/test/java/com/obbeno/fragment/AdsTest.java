/*
 * Tests the three ad spots against the BackendServer: the home banner, the dialog on My videos,
 * and the ad on the surprise screen that a shake opens. startApp adds an accelerometer, starts the
 * app and keeps its main screen. The tests check that the server recorded the ad request, and that
 * a click opens HelpActivity2 on the server's click address for that spot. With the server
 * stopped, the surprise screen must show no clickable ad.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.android.R;

import standin.backend.BackendServer;
import standin.host.StartApp;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	BackendServer server;
	ObbenoApplication app;
	FragmentMainActivity main;

	@Before
	public void startApp() throws Exception {
		// The mark is cleared before the start as well as in stopServer, so every test's shake
		// begins from the same state.
		PlayerFrame.launching = false;
		server = BackendServer.start(0);
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		// the phone has an accelerometer
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before StartApp.run, so it is present when the app's screens are set
		// up and when shake looks it up.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		main = app.fma;
	}

	@After
	public void stopServer() {
		// the shake's launch mark is static: it outlives the test's app
		PlayerFrame.launching = false;
		server.stop();
	}

	/**
	 * Returns true when any ad request the server recorded starts with the prefix, for example
	 * "adrequest:banner:".
	 */
	boolean hit(String prefix) {
		for (String h : server.getAdHits())
			if (h.startsWith(prefix))
				return true;
		return false;
	}

	/** The page an ad click opens: HelpActivity2 on the ad's click address. */
	String opened(View clicked, android.app.Activity from) throws Exception {
		clicked.performClick();
		Intent page = StartApp.next(from);
		// The click must open HelpActivity2, and its url extra is returned for the caller to
		// compare with the server's click address.
		assertEquals(HelpActivity2.class.getName(), page.getComponent().getClassName());
		return page.getStringExtra("url");
	}

	@Test
	public void homeBannerShowsTheServedAdAndItsClickOpensItsPage() throws Exception {
		assertTrue(StartApp.waitFor(() -> main.homeTabs.adImage.getVisibility() == View.VISIBLE));
		assertTrue(hit("adrequest:banner:"));
		assertTrue(opened(main.homeTabs.adImage, main).startsWith(server.getBaseUrl() + "/ads/click?sid=banner-"));
	}

	@Test
	public void myVideosShowsTheAdDialogAndItsClickOpensTheAdPage() throws Exception {
		assertTrue(StartApp.waitFor(() -> app.getYoutubeAdPath() != null));
		main.homeTabs.getView().findViewById(R.id.myvideo).performClick();
		// My videos is tapped only once the ad path has arrived, and the AdDialogFragment is then
		// found by its tag "fragment_name".
		assertTrue(StartApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_name") != null));
		AdDialogFragment dialog = (AdDialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_name");
		StartApp.step();
		assertTrue(opened(dialog.getView().findViewById(R.id.imageView), main)
				.startsWith(server.getBaseUrl() + "/ads/click?sid=inter_flex-"));
	}

	/** Two readings 250 ms apart that differ by more than the shake threshold. */
	SurpriseActivity shake() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Each axis moves from 1 to 20, a change of 19. The sleep is real wall-clock time between
		// the two readings.
		for (float v : new float[] { 1f, 20f }) {
			Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] { v, v, v }).build());
			Thread.sleep(250);
		}
		// The shake must make main start SurpriseActivity, and that screen is then built from the
		// intent.
		Intent surprise = StartApp.next(main);
		assertEquals(SurpriseActivity.class.getName(), surprise.getComponent().getClassName());
		return Robolectric.buildActivity(SurpriseActivity.class, surprise).setup().get();
	}

	@Test
	public void shakeOpensTheSurpriseWithTheServedAdThatOpensItsPage() throws Exception {
		SurpriseActivity surprise = shake();
		View ad = surprise.findViewById(R.id.ad);
		// The ad view gets a click listener only once a served ad has loaded, so the test polls
		// for it.
		assertTrue(StartApp.waitFor(() -> ad.hasOnClickListeners()));
		assertTrue(hit("adrequest:surprise:"));
		assertTrue(opened(ad, surprise).startsWith(server.getBaseUrl() + "/ads/click?sid=surprise-"));
	}

	@Test
	public void surpriseWithTheAdServerGoneShowsNoAd() throws Exception {
		// The server is stopped before the shake, so the surprise screen's ad request fails.
		// Twenty steps give that failure time, and after it the ad has no listener and a click
		// starts nothing.
		server.stop();
		SurpriseActivity surprise = shake();
		View ad = surprise.findViewById(R.id.ad);
		for (int i = 0; i < 20; i++)
			StartApp.step();
		assertFalse(ad.hasOnClickListeners());
		ad.performClick();
		assertNull(shadowOf(surprise).getNextStartedActivity());
	}
}
