/*
 * Before every test, deletes all files and folders under the EXTERNAL_STORAGE folder but that
 * folder itself; without the variable or the folder it does nothing.
 */
package standin.host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Each test starts on a new phone: Robolectric gives it a new database, and this empties the shared
 * storage (EXTERNAL_STORAGE), which would otherwise carry the downloads and the database copy that
 * the app imports at start from one test to the next.
 */
public class NewPhoneListener extends RunListener {
	@Override
	public void testStarted(Description description) throws Exception {
		String card = System.getenv("EXTERNAL_STORAGE");
		if (card == null || !new File(card).isDirectory())
			return;
		Path root = new File(card).toPath();
		try (Stream<Path> all = Files.walk(root)) {
			// Reverse order puts card/a/b.txt before card/a, so each folder is already empty when
			// deleted; failed deletes are ignored.
			all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).forEach(p -> p.toFile().delete());
		}
	}
}
