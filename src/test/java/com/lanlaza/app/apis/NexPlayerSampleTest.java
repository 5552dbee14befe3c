/*
 * Plays clips through NexPlayerSample under Robolectric, with ShadowMediaPlayer supplying media of
 * a set duration or a registered failure. Clips are started either with the "svi" extras built by
 * asVideoCachedStartsIt or with NxbView's list extras. The engine opens on a worker thread, so
 * every check first polls the main looper with idleUntil or a loop like it. ShadowMediaPlayer's
 * static state and VideoItemRegistry's items are shared across tests, so tearDown resets them, and
 * the static NexPlayerSample.listener is cleared in a finally block.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.lanlaza.app.nbx.info.NxbInfo;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.player.VideoItem;
import com.obbeno.player.VideoItemRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NexPlayerSampleTest {

	@After
	public void tearDown() {
		// Without this reset, media info providers and registered exceptions would carry into the
		// next test, and so would clips left in the registry singleton.
		ShadowMediaPlayer.resetStaticState();
		VideoItemRegistry.getInstance().getItems().clear();
	}

	/** The extras VideoCached.launchPlayer puts, for a clip whose HLS stream is on this machine. */
	private static Intent asVideoCachedStartsIt(String cid) {
		VideoInfo svi = new VideoInfo();
		svi.getValues().put("cid", cid);
		svi.getValues().put("caption", "Clip " + cid);
		svi.getValues().put("urlpath", "http://127.0.0.1:8080/stream");
		// tdirforwhole, hlsfile and args are appended to urlpath to form the played path; for cid
		// "100" the first test expects urlpath, then /100/index.m3u8?k=1.
		svi.getValues().put("tdirforwhole", cid);
		svi.getValues().put("hlsfile", "index.m3u8");
		svi.getValues().put("args", "?k=1");
		svi.getValues().put("allowdownload", "true");
		svi.getValues().put("complete", "true");
		// The listed length of 30 s is longer than the 20 s stream used in the end-of-clip test,
		// and that test depends on the gap.
		svi.getValues().put("duration", "0:30");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NexPlayerSample.class);
		intent.putExtra("svi", svi);
		intent.putExtra("premium", false);
		intent.putExtra("trigger", "default");
		return intent;
	}

	/** The player opens on a worker thread: run the main looper until the engine gets there. */
	private static void idleUntil(NexPlayer player, int state) throws InterruptedException {
		// Polls at most 200 rounds of 5 ms each, running posted main-thread work every round; the
		// assertion then fails and shows the state actually reached.
		for (int i = 0; i < 200 && player.getState() != state; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(state, player.getState());
	}

	@Test
	public void opensPlaysPausesSeeksAndShowsTheRecommendations() throws Exception {
		// Every media source reports 60000 ms, which the seek bar maximum must mirror.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The single registry item becomes the only entry in the recommendation list checked
		// below.
		VideoItem other = new VideoItem();
		other.setVideoId("200");
		other.setTitle("Next clip");
		other.setDisplayId("200");
		other.setUrl("1");
		other.setThumbnailId("1:00");
		VideoItemRegistry.getInstance().getItems().add(other);

		NexPlayerSample activity = Robolectric.buildActivity(NexPlayerSample.class,
				asVideoCachedStartsIt("100")).setup().get();
		// The played path ends with an "&appid=" suffix, so only the part before it is compared;
		// if the suffix were missing, indexOf returns -1 and substring throws.
		assertEquals("http://127.0.0.1:8080/stream/100/index.m3u8?k=1",
				activity.mCurrentPath.substring(0, activity.mCurrentPath.indexOf("&appid=")));
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
		assertEquals(60000, activity.mSeekBar.getMax());
		assertEquals("Clip 100", activity.mTitleView.getText().toString());

		activity.mPlayPauseButton.performClick();
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PAUSE);
		activity.mPlayPauseButton.performClick();
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);

		int before = activity.currentPosition();
		activity.mFastForwardButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Fast forward must move the position at least 10000 ms past where it was, and leave
		// mIsSeeking false once the looper has run.
		assertTrue(activity.currentPosition() >= before + 10000);
		assertEquals(false, activity.mIsSeeking);

		activity.plate_bar.performClick();
		// Advancing the looper clock one second lets the plate's delayed work show the
		// recommendation view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, activity.findViewById(com.obbeno.android.R.id.recommendationview).getVisibility());
		assertEquals(1, activity.listView.getAdapter().getCount());

		// headphones pulled out: the player pauses
		activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PAUSE);
	}

	@Test
	public void aRecommendationTappedOnThePlatePlaysThatClip() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoItem other = new VideoItem();
		other.setVideoId("200");
		other.setTitle("Clip 200");
		other.setDisplayId("200");
		other.setUrl("1");
		other.setThumbnailId("1:00");
		VideoItemRegistry.getInstance().getItems().add(other);
		NexPlayerSample activity = Robolectric.buildActivity(NexPlayerSample.class,
				asVideoCachedStartsIt("100")).setup().get();
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
		activity.plate_bar.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The same second also advances playback, so the reopened clip's position under 1000 ms
		// later shows that it started over.
		assertTrue(activity.currentPosition() >= 1000);

		shadowOf(activity.listView).populateItems();
		shadowOf(activity.listView).performItemClick(0);
		// A tapped recommendation starts PlayerFetchInfo with the clip's cid instead of playing it
		// directly; the test then answers with a new "svi" as that activity's result.
		Intent fetch = shadowOf(activity).getNextStartedActivity();
		assertEquals(com.obbeno.player.PlayerFetchInfo.class.getName(), fetch.getComponent().getClassName());
		assertEquals("200", fetch.getStringExtra("cid"));

		Intent result = new Intent();
		result.putExtra("svi", (VideoInfo) asVideoCachedStartsIt("200").getSerializableExtra("svi"));
		shadowOf(activity).receiveResult(fetch, 200, result);
		// Waits for the new title before waiting for PLAY, because the old clip is already playing
		// and idleUntil would return at once.
		for (int i = 0; i < 200 && !"Clip 200".equals(activity.mTitleView.getText().toString()); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
		assertTrue(activity.mCurrentPath.startsWith("http://127.0.0.1:8080/stream/200/index.m3u8?k=1&appid="));
		assertEquals("Clip 200", activity.mTitleView.getText().toString());
		// reopened: the new clip plays from its start
		assertTrue(activity.currentPosition() < 1000);
	}

	@Test
	public void theEndOfTheClipClosesThePlayerAndTellsItsCaller() throws Exception {
		// The stream lasts 20000 ms, shorter than the listed 30 s.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(20000, 0));
		// the main screen loads the online-play list that the saved positions go into
		ObbenoApplication app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		app.setOnlinePlayVideo(new VideoDatabase(app).getOnlineVideos());
		boolean[] quit = new boolean[1];
		// A one-element array lets the lambda record the call; listener is static, so the finally
		// block clears it for later tests.
		NexPlayerSample.listener = () -> quit[0] = true;
		try {
			ActivityController<NexPlayerSample> controller = Robolectric.buildActivity(
					NexPlayerSample.class, asVideoCachedStartsIt("400")).setup();
			NexPlayerSample activity = controller.get();
			idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
			// 21 s of looper time runs past the end of the 20 s stream.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
			assertTrue(activity.isFinishing());
			assertEquals(NexPlayer.NEXPLAYER_STATE_CLOSED, activity.mNexPlayer.getState());
			// watched to the end (the clip's listed 30 s, not the stream's 20 s, is saved): the
			// next start is from 0, without the resume prompt
			assertEquals(0, activity.getLastPostion());
			controller.pause().stop().destroy();
			// Checked only after destroy, by which point the caller must have been told.
			assertTrue(quit[0]);
		} finally {
			NexPlayerSample.listener = null;
		}
	}

	@Test
	public void startedFromNxbViewItPlaysTheTappedStreamAndNextMovesOn() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// selectedItem picks the entry that theSimpleUrl plays; wholelist provides the entry that
		// next moves to.
		ArrayList<NxbInfo> list = new ArrayList<NxbInfo>();
		list.add(new NxbInfo(0, "http://127.0.0.1:8080/a.m3u8", "First"));
		list.add(new NxbInfo(1, "http://127.0.0.1:8080/b.m3u8", "Second"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NexPlayerSample.class)
				.putExtra("theSimpleUrl", "http://127.0.0.1:8080/a.m3u8")
				.putParcelableArrayListExtra("wholelist", list)
				.putExtra("selectedItem", 0);
		NexPlayerSample activity = Robolectric.buildActivity(NexPlayerSample.class, intent).setup().get();
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
		assertEquals("First", activity.mTitleView.getText().toString());

		activity.mNextButton.performClick();
		// Same wait as before: the title changes first, since the engine is already in PLAY from
		// the first stream.
		for (int i = 0; i < 200 && !"Second".equals(activity.mTitleView.getText().toString()); i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		idleUntil(activity.mNexPlayer, NexPlayer.NEXPLAYER_STATE_PLAY);
		// When started from NxbView, the path is exactly the list entry's URL, with nothing
		// appended.
		assertEquals("http://127.0.0.1:8080/b.m3u8", activity.mCurrentPath);
		assertEquals("Second", activity.mTitleView.getText().toString());
	}

	@Test
	public void aStreamThatCannotBeOpenedShowsTheError() throws Exception {
		// Registers an IOException for clip 300's stream path, so opening the stream fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8080/stream/300/index.m3u8?k=1"),
				new java.io.IOException("refused"));
		NexPlayerSample activity = Robolectric.buildActivity(NexPlayerSample.class,
				asVideoCachedStartsIt("300")).setup().get();
		// The failure arrives asynchronously; polls until the flow state reaches END_OF_ONERROR,
		// after which the error view must be visible and the engine closed.
		for (int i = 0; i < 200 && activity.mPlayerState != NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(NexPlayerSample.PLAYER_FLOW_STATE.END_OF_ONERROR, activity.mPlayerState);
		assertEquals(View.VISIBLE, activity.mErrorView.getVisibility());
		assertEquals(NexPlayer.NEXPLAYER_STATE_CLOSED, activity.mNexPlayer.getState());
	}
}
