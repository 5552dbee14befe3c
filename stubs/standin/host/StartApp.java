package standin.host;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbeno.util.AppConfig;
import com.tordemex.konotor.client.config.ApiConfig;

import standin.backend.BackendServer;
import standin.feedback.FeedbackServer;

/**
 * Host runner: plays the phone's part for one start of the app. It starts the backend stand-in
 * with the feedback stand-in on its server, points AppConfig's base and share addresses and the
 * chat's server (ApiConfig) at it, launches the app's launcher activity under Robolectric
 * as a user's tap on the icon would, lets time pass (the splash's server-time and config calls,
 * its animation, the screens' own loads) and prints each screen it reaches: the activity, then
 * the id and text of each visible view. It stops once the main screen shows the home feed.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	static final String MAIN_SCREEN = "com.obbeno.fragment.FragmentMainActivity";
	static final long TIMEOUT_MS = 60000;
	/** The controller of the last screen run() started (to pause, stop or resume it as a user would). */
	public static ActivityController<? extends Activity> current;

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(0);
		new FeedbackServer(server.httpServer());
		try {
			run(server, System.out);
		} finally {
			server.stop();
		}
	}

	/** Starts the app against the server; returns the last screen reached, as printed. */
	public static List<String> run(BackendServer server, PrintStream out) throws Exception {
		return run(server, out, StartApp::showsHomeFeed, null);
	}

	/** As run, stopping once the main screen shows what {@code reached} looks for. */
	public static List<String> run(BackendServer server, PrintStream out, Predicate<List<String>> reached)
			throws Exception {
		return run(server, out, reached, null);
	}

	/** As run(server, out), started by this intent (a link, a notification's) instead of the icon's. */
	public static List<String> run(BackendServer server, PrintStream out, Intent start) throws Exception {
		return run(server, out, StartApp::showsHomeFeed, start);
	}

	private static List<String> run(BackendServer server, PrintStream out, Predicate<List<String>> reached,
			Intent start) throws Exception {
		NewProcess.start();
		AppConfig.setServerBase(server.getBaseUrl());
		AppConfig.setShareBase(server.getBaseUrl());
		ApiConfig.setServer("http://", "127.0.0.1", String.valueOf(server.getPort()));
		out.println("backend stand-in at " + server.getBaseUrl());
		Application app = RuntimeEnvironment.getApplication();
		// The phone: external storage mounted, with room to spare on every volume.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(new File("/"), 1 << 20, 1 << 19, 1 << 19);
		// A release phone does not report unclosed resources (CloseGuard is a debug-build aid).
		dalvik.system.CloseGuard.setEnabled(false);

		Intent launch = start != null ? start
				: app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<String> screen = new ArrayList<String>();
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (launch != null && System.currentTimeMillis() < end) {
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
			current = controller;
			Activity activity = controller.get();
			String last = null;
			launch = null;
			while (System.currentTimeMillis() < end) {
				step();
				screen = describe(activity);
				String now = String.join("\n", screen);
				if (!now.equals(last)) {
					out.println(now);
					out.println();
					last = now;
				}
				Intent next = shadowOf(activity).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					launch = next;
					break;
				}
				if (cls.getName().equals(MAIN_SCREEN) && reached.test(screen))
					return screen;
				if (activity.isFinishing())
					break;
				if (cls.getName().equals("com.obbeno.android.Usage"))
					activity.findViewById(activity.getResources().getIdentifier("ivUsage", "id",
							activity.getPackageName())).performClick();
			}
		}
		out.println("stopped before the main screen showed the home feed");
		return screen;
	}

	/** Lets 100 ms of the phone's time pass and the network replies arrive. */
	public static void step() throws InterruptedException {
		Thread.sleep(30);
		ShadowLooper.idleMainLooper();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets time pass (up to 10 s) until the activity starts another; returns that intent, or null. */
	public static Intent next(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			step();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
		}
		return null;
	}

	/** Lets time pass (up to 10 s) until the condition holds; returns whether it did. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++)
			step();
		return condition.call();
	}

	/** A row header (#tv) and a clip of its row (#info) show with their texts. */
	static boolean showsHomeFeed(List<String> screen) {
		boolean header = false, clip = false;
		for (String line : screen) {
			header |= line.contains(" #tv \"");
			clip |= line.contains(" #info \"");
		}
		return header && clip;
	}

	/** The activity, an open dialog, and each visible view with an id or a text. */
	public static List<String> describe(Activity activity) {
		List<String> lines = new ArrayList<String>();
		lines.add("== " + activity.getClass().getName());
		walk(activity.getWindow().getDecorView(), "  ", lines);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			lines.add("  [dialog]");
			walk(dialog.getWindow().getDecorView(), "    ", lines);
		}
		return lines;
	}

	static void walk(View v, String indent, List<String> lines) {
		// Hidden, or laid out wholly outside what its parents show (a pull-down header at rest).
		if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect()))
			return;
		String id = "";
		if (v.getId() > 0) {
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
			}
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (id.length() > 0 || text.length() > 0)
			lines.add(indent + v.getClass().getSimpleName() + (id.length() > 0 ? " #" + id : "")
					+ (text.length() > 0 ? " \"" + text + "\"" : ""));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				walk(g.getChildAt(i), indent, lines);
		}
	}
}
