/*
 * Tests downloading from the home feed, and the My videos and Recently viewed lists, each from an
 * app freshly started against its own BackendServer. tapDownload finds a clip's row by its title
 * and taps its icon. runService takes the DownloadService intent the app started and runs the
 * service, and waitFinished steps until VideoDatabase marks the row finished. menu opens the
 * sliding menu and taps an entry there. The tests then compare the stored file with the server's
 * media bytes, along with rows, notifications, toasts and the lists.
 */
package com.obbeno.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.android.R;
import com.obbeno.cache.VideoDatabase;
import com.obbeno.cache2.DownloadInfo;
import com.obbeno.service.DownloadService;
import com.obbeno.util.StoragePaths;

import standin.backend.BackendServer;
import standin.backend.Catalog;
import standin.host.StartApp;

/** Download a clip, My videos, Recently viewed; from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	BackendServer server;
	ObbenoApplication app;
	FragmentMainActivity main;

	@Before
	public void start() throws Exception {
		server = BackendServer.start(0);
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()));
		app = (ObbenoApplication) RuntimeEnvironment.getApplication();
		main = app.fma;
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	/** The view of the home feed that shows this text, else null. */
	static View find(View v, String text) {
		// The search goes depth-first and matches only a shown TextView whose text equals the
		// given text exactly. The first match in child order wins.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps the download icon of the clip with that title on the home feed. */
	void tapDownload(String title) {
		View info = find(main.getWindow().getDecorView(), title);
		assertNotNull(title, info);
		((View) info.getParent()).findViewById(R.id.ivDownload).performClick();
	}

	Intent startedDownloadService() {
		Intent started;
		// Started-service intents are taken off the queue until DownloadService's is found, and
		// the others are discarded. It returns null once the queue is empty.
		do
			started = shadowOf(app).getNextStartedService();
		while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName()));
		return started;
	}

	/** Hands a started DownloadService on, as the phone would, and waits for its task. */
	void runService() throws Exception {
		Intent started = startedDownloadService();
		assertNotNull("DownloadService started", started);
		// The service is created and then given the intent with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
	}

	DownloadInfo row(String cid) {
		// Each read opens a fresh VideoDatabase and parses the cid to a long, and it yields null
		// when there is no row.
		return new VideoDatabase(app).getVideo(Long.parseLong(cid));
	}

	void waitFinished(String cid) throws Exception {
		// The loop takes up to 100 steps and asserts nothing itself; the callers check the file
		// afterwards.
		for (int i = 0; i < 100 && !new VideoDatabase(app).isFinished(Long.parseLong(cid)); i++)
			StartApp.step();
	}

	@Test
	public void brokenDownloadResumesWithARangeWhenTheNetworkReturns() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1001");
		tapDownload(clip.title);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The server cuts every stream after 1000 bytes, so the first attempt stops there.
		server.breakStreamsAfter(1000);
		runService();
		// The test waits until the row records 1000 bytes, then takes five more steps so the file
		// holds them before its length is checked.
		for (int i = 0; i < 100 && row(clip.id).getDownloadedLength() < 1000; i++)
			StartApp.step();
		for (int i = 0; i < 5; i++)
			StartApp.step();
		File file = new File(StoragePaths.getFilesFile(app, clip.id));
		assertEquals(1000, file.length());
		// download in background: on (settings)
		menu(0, "Settings");
		main.findViewById(R.id.background).performClick();
		// the network returns
		server.mendStreams();
		// The queue is cleared so that runService finds the service started by the broadcast below
		// and not an earlier one.
		shadowOf(app).clearStartedServices();
		// A connectivity broadcast with no-connectivity set to false stands for the network coming
		// back.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
		StartApp.step();
		runService();
		waitFinished(clip.id);
		assertArrayEquals(server.getCatalog().file(clip.media), Files.readAllBytes(file.toPath()));
		List<String> ranges = server.streamRanges();
		// The last stream request must resume at byte 1000 with the open-ended HTTP range
		// "bytes=1000-".
		assertEquals("bytes=1000-", ranges.get(ranges.size() - 1));
	}

	/** Queues a clip's download from the home feed, High quality, and goes to My videos. */
	void queueAndGoToMyVideos(String title) throws Exception {
		tapDownload(title);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		StartApp.step();
		// The OK on the download popup, shown after the quality is chosen, leads to My videos.
		main.downloadPopup.getContentView().findViewById(R.id.ibOk).performClick();
		StartApp.step();
	}

	/** The row of the shown list whose caption is that title. */
	View rowOf(String title) {
		View info = find(main.getWindow().getDecorView(), title);
		assertNotNull(title, info);
		return (View) info.getParent();
	}

	static boolean shows(View row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void downloadAsksQualityAndFetchesTheStream() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1001");
		tapDownload(clip.title);
		Dialog quality = ShadowDialog.getLatestDialog();
		assertTrue(quality.isShowing());
		quality.findViewById(R.id.cbChooseDefault).performClick(); // remember it
		quality.findViewById(R.id.positiveButton).performClick(); // "High"
		runService();
		waitFinished(clip.id);
		File file = new File(StoragePaths.getFilesFile(app, clip.id));
		assertArrayEquals(server.getCatalog().file(clip.media), Files.readAllBytes(file.toPath()));
		assertEquals(1, row(clip.id).getFlag());
		// The finished download's notification is posted under the clip id as an int; for example,
		// "1001" gives 1001.
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(Integer.parseInt(clip.id)));
		// a second download of it is refused
		tapDownload(clip.title);
		assertEquals(main.getString(R.string.download_video_failed), toast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// the remembered quality: the next clip is queued at once
		tapDownload(server.getCatalog().clip("1002").title);
		// Because the quality was remembered, no dialog shows and the row exists at once with flag
		// 1.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, row("1002").getFlag());
	}

	String toast() {
		// The toast's text is read from the message view in its custom layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void downloadWithNoRoomIsRefusedWithAFailedNotice() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1001");
		// With 0 free and 0 available blocks, there is no room to download.
		ShadowStatFs.registerStats(new File("/"), 1 << 20, 0, 0);
		tapDownload(clip.title);
		assertEquals(main.getString(R.string.msg_no_space), toast());
		Notification failed = shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(R.drawable.ic_launcher);
		assertEquals(main.getString(R.string.msg_no_space), shadowOf(failed).getContentText());
		// A refused download leaves no row in the database and no started DownloadService.
		assertEquals(null, row(clip.id));
		assertEquals(null, startedDownloadService());
	}

	@Test
	public void myVideosPausesResumesPlaysAndDeletes() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1002");
		queueAndGoToMyVideos(clip.title);
		View row = rowOf(clip.title);
		// The queued row shows 0% before any service has run.
		assertEquals("0%", ((TextView) row.findViewById(R.id.percent)).getText().toString());
		// pause: a tap on the percent
		row.findViewById(R.id.percent).performClick();
		StartApp.step();
		assertTrue(shows(rowOf(clip.title), R.id.pause));
		assertEquals(1, row(clip.id).getPause());
		// resume: a tap on the pause icon
		shadowOf(app).clearStartedServices();
		rowOf(clip.title).findViewById(R.id.pause).performClick();
		runService();
		waitFinished(clip.id);
		StartApp.step();
		row = rowOf(clip.title);
		assertTrue(shows(row, R.id.play));
		File file = new File(StoragePaths.getFilesFile(app, clip.id));
		assertEquals(server.getCatalog().file(clip.media).length, file.length());
		// play
		row.findViewById(R.id.play).performClick();
		// Play starts SecondVideoPlayer with the downloaded file's path as its "path" extra.
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondVideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(file.getPath(), play.getStringExtra("path"));
		// delete: file and row
		rowOf(clip.title).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		StartApp.step();
		// Confirming removes the file and the row, and the list falls back to its no-videos
		// notice.
		assertTrue(!file.exists());
		assertEquals(null, row(clip.id));
		assertEquals(null, find(main.getWindow().getDecorView(), clip.title));
		assertNotNull(find(main.getWindow().getDecorView(), main.getString(R.string.downloads_no_videos)));
	}

	/** Plays the clip from My videos: the player screen that the row's play opens. */
	void playFromMyVideos(String title) throws Exception {
		rowOf(title).findViewById(R.id.play).performClick();
		// The player is only created, not resumed, and a step follows.
		Robolectric.buildActivity(SecondVideoPlayer.class, shadowOf(main).getNextStartedActivity()).create();
		StartApp.step();
	}

	/** Opens the sliding menu and taps the row or button showing that id or text. */
	void menu(int id, String text) throws Exception {
		// the settings icon takes one tap a second
		for (int i = 0; i < 100 && !main.getMenu().isMenuShowing(); i++) {
			main.findViewById(R.id.setting).performClick();
			StartApp.step();
		}
		if (text != null) {
			// The list is scrolled to its last row so that entries near the bottom are laid out
			// and shown, which find requires.
			ListView rows = (ListView) main.rightFragment.getView().findViewById(R.id.listview);
			rows.setSelection(rows.getCount() - 1);
			StartApp.step();
		}
		// When text is null the item is looked up by id; otherwise it is found by its text.
		View item = text == null ? main.rightFragment.getView().findViewById(id) : find(main.rightFragment.getView(), text);
		assertNotNull(String.join("\n", StartApp.describe(main)), item);
		item.performClick();
		StartApp.step();
	}

	@Test
	public void recentlyViewedListsPlayedClipsNewestFirstAndClears() throws Exception {
		Catalog.Clip first = server.getCatalog().clip("1001"), second = server.getCatalog().clip("1006");
		for (Catalog.Clip clip : new Catalog.Clip[] { first, second }) {
			shadowOf(app).clearStartedServices();
			tapDownload(clip.title);
			// Both clips are downloaded at Medium quality and dismissing the popup lets the next
			// tap reach the feed.
			ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // "Medium"
			runService();
			waitFinished(clip.id);
			main.downloadPopup.dismiss();
		}
		main.homeTabs.getView().findViewById(R.id.myvideo).performClick();
		StartApp.step();
		playFromMyVideos(first.title);
		playFromMyVideos(second.title);

		menu(R.id.menu, null);
		String shown = String.join("\n", StartApp.describe(main));
		int a = shown.indexOf("#info \"" + first.title), b = shown.indexOf("#info \"" + second.title);
		// Both titles must be found, and the clip played second must come before the first because
		// the list is newest first.
		assertTrue(shown, a > 0 && b > 0 && b < a);
		// a finished download's icon is dimmed and takes no taps
		ImageView download = (ImageView) rowOf(first.title).findViewById(R.id.download);
		// The icon's alpha is 100 out of a full 255, which is the dimmed look.
		assertEquals(100, download.getImageAlpha());

		menu(0, "Settings");
		main.findViewById(R.id.clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		menu(R.id.menu, null);
		shown = String.join("\n", StartApp.describe(main));
		// After clearing, the first title is gone and a "#tip" entry shows in its place.
		assertTrue(shown, !shown.contains(first.title) && shown.contains("#tip"));
	}
}
