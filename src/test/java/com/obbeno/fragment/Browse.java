/*
 * Helpers shared by the browsing tests. start records the FragmentMainActivity as it is created,
 * runs StartApp until a predicate on the screen descriptions holds, and then gives that screen the
 * window focus. bigCatalog copies the default catalog into a temp directory, adds twelve river
 * clips and a playlist for them, and overrides config lines. shows and waitFor read screen
 * descriptions, while fling and drag send touch sequences and then step.
 */
package com.obbeno.fragment;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import standin.backend.BackendServer;
import standin.backend.Catalog;
import standin.host.StartApp;

/** What the browsing tests share: the start up to the main screen, a larger catalog, a finger. */
final class Browse {

	/** Starts the app against the server up to the main screen (as StartApp); returns that screen. */
	static FragmentMainActivity start(BackendServer server, Predicate<List<String>> reached) throws Exception {
		// A one-element array lets the anonymous callback store the screen; it holds the last
		// FragmentMainActivity created and stays null if none is.
		final FragmentMainActivity[] main = new FragmentMainActivity[1];
		Application app = RuntimeEnvironment.getApplication();
		// The callback is registered before the run so that it sees the main screen's creation. It
		// is never unregistered from the application.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				if (a instanceof FragmentMainActivity)
					main[0] = (FragmentMainActivity) a;
			}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		StartApp.run(server, new PrintStream(OutputStream.nullOutputStream()), reached);
		// the screen in front has the window focus, as on a phone (drop-downs show only then)
		if (main[0] != null) {
			// Window focus is given by reflection on the view root's windowFocusChanged(true), and
			// a step lets the change take effect.
			Object root = ReflectionHelpers.callInstanceMethod(main[0].getWindow().getDecorView(), "getViewRootImpl");
			ReflectionHelpers.callInstanceMethod(root, "windowFocusChanged",
					ReflectionHelpers.ClassParameter.from(boolean.class, true));
			StartApp.step();
		}
		return main[0];
	}

	static FragmentMainActivity start(BackendServer server) throws Exception {
		// By default the start counts as reached once the screen shows both a " #tv \"" and an "
		// #info \"" entry.
		return start(server, s -> shows(s, " #tv \"") && shows(s, " #info \""));
	}

	/**
	 * The catalog in stubs/ plus twelve "river" clips that open the home feed in a playlist of
	 * their own ("rivers"), so that a category page and a search run past one page; config lines
	 * given replace the catalog's.
	 */
	static Catalog bigCatalog(String... config) throws Exception {
		// Every call gets a new temp directory holding copies of the default files, so the edits
		// below never touch the defaults.
		File dir = Files.createTempDirectory("catalog").toFile();
		for (File f : Catalog.defaultDir().listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		File xml = new File(dir, "catalog.xml");
		StringBuilder clips = new StringBuilder(), ids = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			// The clips get ids 1101 to 1112, titles "River 1" to "River 12" and durations 61 to
			// 72.
			clips.append("<clip id=\"" + (1100 + i) + "\" title=\"River " + i + "\" duration=\"" + (60 + i)
					+ "\" tver=\"1\" partner=\"standin\" download=\"true\" adult=\"false\" keywords=\"river night\""
					+ " color=\"0277bd\" media=\"clip.mp4\"/>\n");
			ids.append(" ").append(1100 + i);
		}
		String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
		// The clips and the "rivers" playlist (ids "1101 1102 … 1112") go in just before the
		// featured playlist. If catalog.xml holds no such tag, the text stays as it was.
		text = text.replace("<playlist id=\"featured\"",
				clips + "<playlist id=\"rivers\" name=\"Rivers\">" + ids.toString().trim() + "</playlist>\n<playlist id=\"featured\"");
		Files.write(xml.toPath(), text.getBytes(StandardCharsets.UTF_8));
		File props = new File(dir, "config.properties");
		String conf = new String(Files.readAllBytes(props.toPath()), StandardCharsets.UTF_8);
		for (String line : config)
			conf = conf.replaceAll("(?m)^" + line.substring(0, line.indexOf('=')).replace(".", "\\.") + "=.*$", line);
		Files.write(props.toPath(), conf.getBytes(StandardCharsets.UTF_8));
		return new Catalog(dir);
	}

	static boolean shows(List<String> screen, String text) {
		return String.join("\n", screen).contains(text);
	}

	/** Steps until the activity's screen shows the text (or 10 s of tries pass); returns the screen. */
	static String waitFor(Activity activity, String text) throws Exception {
		String now = "";
		// The loop takes up to 100 steps and returns the last description even if the text never
		// showed, leaving the check to the caller.
		for (int i = 0; i < 100 && !now.contains(text); i++) {
			StartApp.step();
			now = String.join("\n", StartApp.describe(activity));
		}
		return now;
	}

	/** A quick short flick upward: the list flings on and comes to rest. */
	static void fling(View v) throws Exception {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at mid-height, makes three 10 px moves 10 ms apart, and lifts at 40
		// ms, 30 px higher. The 20 steps after it let the list come to rest.
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 3; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y - i * 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, y - 30, 0));
		for (int i = 0; i < 20; i++)
			standin.host.StartApp.step();
	}

	/** A finger drag over the view from y0 to y1 (upward for y1 < y0, to scroll on). */
	static void drag(View v, int y0, int y1) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
		// The drag makes ten even moves 20 ms apart; for example, y0=400 and y1=100 give 370, 340,
		// … 100, and the finger lifts at 220 ms.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, y1, 0));
		StartApp.step();
	}
}
