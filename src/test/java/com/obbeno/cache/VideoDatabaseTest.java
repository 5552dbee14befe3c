/*
 * Tests VideoDatabase's rows for downloads. download builds a DownloadInfo for a cid, and each
 * test inserts one and checks how isFinished, getUnfinishedVideos, getFinishedVideos and getVideo
 * reflect later updates to its length, its pause value and its finish mark. The cid goes in as a
 * string and comes back as a number; for example, "101" is read back as 101.
 */
package com.obbeno.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.DownloadInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = ObbenoApplication.class)
public class VideoDatabaseTest {
	private static DownloadInfo download(String cid) {
		DownloadInfo info = new DownloadInfo();
		info.setCid(cid);
		info.setCaption("clip " + cid);
		info.setDuration("01:00");
		return info;
	}

	@Test
	public void queuedDownloadIsUnfinishedUntilMarkedFinished() {
		VideoDatabase db = new VideoDatabase(RuntimeEnvironment.getApplication());
		// isFinished is false for an id with no row at all, as well as for a queued one.
		assertFalse(db.isFinished(101));
		db.insertVideo(download("101"));
		assertFalse(db.isFinished(101));
		assertEquals(1, db.getUnfinishedVideos().size());

		// The downloaded length is the first argument and the id the second.
		db.updateDownloadLength(4096, 101);
		assertEquals(4096, db.getVideo(101).getDownloadedLength());

		db.markFinished(db.getVideo(101));
		assertTrue(db.isFinished(101));
		assertTrue(db.getUnfinishedVideos().isEmpty());
		assertEquals(1, db.getFinishedVideos().size());
	}

	@Test
	public void pausedDownloadLeavesTheUnfinishedList() {
		VideoDatabase db = new VideoDatabase(RuntimeEnvironment.getApplication());
		db.insertVideo(download("7"));
		// A pause value of 1 takes the row out of the unfinished list even though it was never
		// marked finished.
		db.updatePause(1, 7);
		assertTrue(db.getUnfinishedVideos().isEmpty());
		assertEquals(1, db.getVideo(7).getPause());
	}
}
