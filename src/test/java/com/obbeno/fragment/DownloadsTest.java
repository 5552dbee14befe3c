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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** Jobs 11-13: download a clip, My videos, Recently viewed; from the app's start on the stand-in. */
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
	public void stop() {
		server.stop();
	}

	/** The view of the home feed that shows this text, else null. */
	static View find(View v, String text) {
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

	/** Hands a started DownloadService on, as the phone would, and waits for its task. */
	void runService() throws Exception {
		Intent started;
		do
			started = shadowOf(app).getNextStartedService();
		while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName()));
		assertNotNull("DownloadService started", started);
		Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
	}

	DownloadInfo row(String cid) {
		return new VideoDatabase(app).getVideo(Long.parseLong(cid));
	}

	void waitFinished(String cid) throws Exception {
		for (int i = 0; i < 100 && !new VideoDatabase(app).isFinished(Long.parseLong(cid)); i++)
			StartApp.step();
	}

	@Test
	public void downloadAsksQualityAndFetchesTheStream() throws Exception {
		Catalog.Clip clip = server.getCatalog().clip("1001");
		tapDownload(clip.title);
		Dialog quality = ShadowDialog.getLatestDialog();
		assertTrue(quality.isShowing());
		quality.findViewById(R.id.positiveButton).performClick(); // "High"
		assertEquals(1, app.downloadQuality());
		runService();
		waitFinished(clip.id);
		File file = new File(StoragePaths.getFilesFile(app, clip.id));
		assertArrayEquals(server.getCatalog().file(clip.media), Files.readAllBytes(file.toPath()));
		assertEquals(1, row(clip.id).getFlag());
		assertNotNull(shadowOf(app.getSystemService(android.app.NotificationManager.class))
				.getNotification(Integer.parseInt(clip.id)));
	}
}
