/*
 * Plays clips through the app's full start against a BackendServer, with ShadowMediaPlayer
 * recording every path or URL handed to the media player in opened. Robolectric starts no activity
 * by itself, so follow acts out the activity stack. It builds each activity the top one starts and
 * pauses the one beneath it; when the top one finishes, it destroys it and passes its result back.
 * screens and asker are kept as parallel stacks for this. tapClip finds a clip by its title and
 * sends a down and an up touch to the row at the target's centre.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlaza.app.apis.NexPlayerSample;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.android.R;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.player.VideoCached;
import com.obbeno.service.DownloadService;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;
import com.obbeno.util.StoragePaths;

import standin.backend.BackendServer;
import standin.backend.Catalog;
import standin.host.StartApp;

/** Play a clip online, switch video, play a download; from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	BackendServer server;
	ObbenoApplication app;
	FragmentMainActivity main;
	/** The screens opened over the main screen, and for each the intent its caller awaits a result of. */
	final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Runs parallel to screens: for each opened activity it holds the intent to hand back with its
	 * result, or null when the activity was started without a request code.
	 */
	final List<Intent> asker = new ArrayList<Intent>();
	/** The streams and files the phone's media player was asked to open. */
	final List<String> opened = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		server = BackendServer.start(0);
		// PlayerFrame.launching and AppConfig.lastSyncTime are static and survive between tests,
		// so they are reset before the app starts.
		PlayerFrame.launching = false;
		AppConfig.lastSyncTime = 0;
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		main = app.fma;
		// The start's own screens are up already: what they asked for is done.
		while (shadowOf(main).getNextStartedActivityForResult() != null)
			;
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			String path = path(source);
			// Each path is recorded before the duration is chosen, so opened lists the ad file as
			// well as clips.
			opened.add(path);
			// a stream or a downloaded clip lasts a minute; the VAST file cached beside the
			// downloads (not named by a clip id) is the catalog's 1 s ad
			boolean ad = !path.startsWith("http") && server.getCatalog().clip(new File(path).getName()) == null;
			return new ShadowMediaPlayer.MediaInfo(ad ? 1000 : 60000, 0);
		});
	}

	@After
	public void stop() {
		// the screens left open close, with their timers (a later test's database is not theirs)
		for (int i = screens.size() - 1; i >= 0; i--)
			if (!screens.get(i).get().isDestroyed())
				screens.get(i).pause().stop().destroy();
		ShadowMediaPlayer.resetStaticState();
		server.stop();
	}

	/** The path or URL a media source names (DataSource keeps it private). */
	static String path(DataSource source) {
		try {
			// Reads the private dataSource field reflectively. Any ReflectiveOperationException is
			// rethrown as an IllegalStateException, so the test fails rather than recording a
			// wrong path.
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return (String) f.get(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phone makes a surface view's surface once it shows (Robolectric does not by itself). */
	static void createSurface(SurfaceView view) {
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Every callback registered on the fake holder at this moment is told the surface exists
		// and receives that same holder. Callbacks added later are not called.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
	}

	/** A finger's tap on the clip with that title in a row of the home feed (or on its download icon). */
	void tapClip(String title, int iconId) throws Exception {
		View info = DownloadsTest.find(main.getWindow().getDecorView(), title);
		assertNotNull(title, info);
		View item = (View) info.getParent();
		View row = (View) item.getParent();
		// An iconId of 0 taps the centre of the clip item; any other id taps that child view
		// inside the item.
		View target = iconId == 0 ? item : item.findViewById(iconId);
		int[] at = new int[2], from = new int[2];
		target.getLocationInWindow(at);
		row.getLocationInWindow(from);
		// Coordinates are made relative to the row because the row receives the events. For
		// example, a target at window x 300 with width 40, in a row at window x 100, gives x = 300
		// - 100 + 20 = 220.
		float x = at[0] - from[0] + target.getWidth() / 2f, y = at[1] - from[1] + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point, so it reads as a tap rather than a
		// move or a long press.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 5; i++)
			StartApp.step();
	}

	/**
	 * Plays the phone's part: starts each screen the top one asks for, and closes the top one when it
	 * finishes, handing its result back to the screen that asked for one (the screen beneath pauses
	 * and resumes); until a screen of that
	 * class is on top (or none is asked for: until the first screen is on top again).
	 */
	Activity follow(Class<? extends Activity> until) throws Exception {
		// Gives up after 300 steps and then returns the current top activity, whatever its class.
		for (int i = 0; i < 300; i++) {
			StartApp.step();
			Activity top = screens.isEmpty() ? main : screens.get(screens.size() - 1).get();
			ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				Class<? extends Activity> cls = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
				pause(top, true);
				screens.add(Robolectric.buildActivity(cls, next.intent).setup());
				// A requestCode of -1 marks a plain startActivity. For those, null is pushed so
				// that asker stays the same length as screens.
				asker.add(next.requestCode >= 0 ? next.intent : null);
			} else if (top.isFinishing() && top != main) {
				screens.remove(screens.size() - 1).pause().stop().destroy();
				Intent asked = asker.remove(asker.size() - 1);
				Activity caller = screens.isEmpty() ? main : screens.get(screens.size() - 1).get();
				if (asked != null)
					shadowOf(caller).receiveResult(asked, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
				pause(caller, false);
			}
			top = screens.isEmpty() ? main : screens.get(screens.size() - 1).get();
			// A null target waits for the main activity; otherwise any instance of the class,
			// subclasses included, ends the loop.
			if (until == null ? top == main : until.isInstance(top))
				return top;
		}
		return screens.isEmpty() ? main : screens.get(screens.size() - 1).get();
	}

	/** Pauses (or resumes) a screen: one opened here through its controller, the main screen directly. */
	void pause(Activity activity, boolean pause) {
		// Activities in screens are driven through their own controller. The main activity has
		// none here, so Instrumentation calls its pause or resume directly.
		for (ActivityController<? extends Activity> c : screens)
			if (c.get() == activity) {
				if (pause)
					c.pause();
				else
					c.resume();
				return;
			}
		if (pause)
			new Instrumentation().callActivityOnPause(activity);
		else
			new Instrumentation().callActivityOnResume(activity);
	}

	@Test
	public void aHomeFeedClipPlaysOnlineAndOffersToResumeWhereItWasLeft() throws Exception {
		// The first tap plays the stream, and about 60 steps of playback followed by back must
		// store at least 5000 ms for clip 1001. The second tap, made after a one-second sleep,
		// must play the cached ad, report its impression and then open the player with a resume
		// prompt.
		Catalog.Clip clip = server.getCatalog().clip("1001");
		tapClip(clip.title, 0);
		Activity player = follow(NexPlayerSample.class);
		assertEquals(NexPlayerSample.class, player.getClass());
		// the splash asked the ad stand-in for the pre-roll: the VAST ad (not cached yet), then the interstitial
		assertTrue(server.getAdHits().toString(), server.getAdHits().contains("adrequest:video:102"));
		assertTrue(server.getAdHits().toString(), server.getAdHits().contains("adrequest:inter:103"));
		// The first source opened must be the clip's stream on the server's base URL; any query
		// parameters after cid are left unchecked.
		assertTrue(opened.toString(), opened.get(0).startsWith(server.getBaseUrl() + "/cdn/v1001/c1001.m3u8?cid=1001&"));
		for (int i = 0; i < 60; i++)
			StartApp.step();
		player.onBackPressed();
		assertSame(main, follow(null));
		assertTrue(CommonUtils.parseDurationMillis(new VideoDatabase(app).getOnlineExtra(1001)) >= 5000);

		// a second on the list (counted in wall-clock seconds): past the VAST blackout (0 s on the stand-in)
		Thread.sleep(1000);
		tapClip(clip.title, 0);
		// the splash plays the VAST ad it cached the first time
		Activity splash = follow(VideoCached.class);
		SurfaceView ad = splash.findViewById(R.id.vast_player);
		// Steps, at most 20 times, until the ad view has registered a surface callback, so
		// createSurface has a callback to notify.
		for (int i = 0; i < 20 && shadowOf(ad).getFakeSurfaceHolder().getCallbacks().isEmpty(); i++)
			StartApp.step();
		createSurface(ad);
		for (int i = 0; i < 20; i++)
			StartApp.step();
		assertTrue(server.getAdHits().toString(),
				server.getAdHits().stream().anyMatch(hit -> hit.startsWith("track:impression:video-102-")));
		follow(NexPlayerSample.class);
		for (int i = 0; i < 5; i++)
			StartApp.step();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("Resume", ((TextView) prompt.findViewById(R.id.positiveButton)).getText().toString());
	}

	@Test
	public void aRecommendationOnThePlayersPlatePlaysThatClip() throws Exception {
		tapClip(server.getCatalog().clip("1001").title, 0);
		Activity player = follow(NexPlayerSample.class);
		player.findViewById(R.id.plate_bar).performClick();
		for (int i = 0; i < 10; i++)
			StartApp.step();
		ListView list = player.findViewById(R.id.recommendationview).findViewById(R.id.listview);
		shadowOf(list).performItemClick(list.getPositionForView(DownloadsTest.find(list, "Mountain Trail Run")));
		assertSame(player, follow(NexPlayerSample.class)); // PlayerFetchInfo came and went
		for (int i = 0; i < 10; i++)
			StartApp.step();
		assertEquals("Mountain Trail Run", ((TextView) player.findViewById(R.id.nex_title)).getText().toString());
		// opened[0] is the first clip's stream, so the recommended clip's stream must be the
		// second source.
		assertTrue(opened.toString(), opened.get(1).startsWith(server.getBaseUrl() + "/cdn/v1002/c1002.m3u8?cid=1002&"));
	}

	@Test
	public void aDownloadedClipPlaysFromItsFile() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1002");
		tapClip(clip.title, R.id.ivDownload);
		// The download icon opens a quality dialog, and its positive button starts services. The
		// loop skips any other started service until it reaches the DownloadService intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // "High"
		Intent started;
		do
			started = shadowOf(app).getNextStartedService();
		while (!DownloadService.class.getName().equals(started.getComponent().getClassName()));
		// Robolectric does not run started services, so the service is built from that intent and
		// given one start command with start id 1.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
		for (int i = 0; i < 100 && !new VideoDatabase(app).isFinished(1002); i++)
			StartApp.step();

		tapClip(clip.title, 0);
		SecondVideoPlayer player = (SecondVideoPlayer) follow(SecondVideoPlayer.class);
		// the phone's media player reports "prepared" after a prepare() as well (Robolectric's does not)
		createSurface(player.videoSurface);
		shadowOf(player.mediaPlayer).invokePreparedListener();
		StartApp.step();
		// Exactly one source was opened, and it is the downloaded file's path, so no stream was
		// requested.
		assertEquals(Arrays.asList(new File(StoragePaths.getFilesFile(app, clip.id)).getPath()), opened);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void aClipTheServerNoLongerHasShowsVideoUnavailable() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1006");
		// The clip is withdrawn after the feed has loaded, so it is still listed and can be
		// tapped, but the server no longer has it.
		server.getCatalog().withdraw(clip.id);
		tapClip(clip.title, 0);
		follow(VideoCached.class);
		for (int i = 0; i < 20; i++)
			StartApp.step();
		View tip = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(AppConfig.VIDEO_UNAVAILABLE, ((TextView) tip.findViewById(R.id.tvTip)).getText().toString());
		tip.findViewById(R.id.ibOk).performClick();
		assertSame(main, follow(null));
		assertFalse(PlayerFrame.launching);
		assertTrue(opened.isEmpty());
	}
}
