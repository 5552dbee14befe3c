/*
 * Stores streams through NxbDBOpenHelper before NxbView is built, so its list shows them. One test
 * checks the rows and the player Intent a tap starts; the other checks that the back button
 * finishes the activity and empties the stored table.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlaza.app.nbx.info.NxbDBOpenHelper;
import com.lanlaza.app.nbx.info.NxbInfo;
import com.obbeno.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NxbViewTest {

	@Test
	public void listsTheSavedStreamsAndATapStartsThePlayer() {
		// Rows go in before setup, so the activity's first load already sees them.
		NxbDBOpenHelper db = new NxbDBOpenHelper(RuntimeEnvironment.getApplication()).open();
		db.insertTwocolumn("http://127.0.0.1/a.m3u8", "First");
		db.insertTwocolumn("http://127.0.0.1/b.m3u8", "Second");

		NxbView activity = Robolectric.buildActivity(NxbView.class).setup().get();
		ListView list = activity.findViewById(R.id.nxb_listview);
		// Creates the row views so that getChildAt(1) returns the second row.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		TextView title = list.getChildAt(1).findViewById(R.id.title_text);
		assertEquals("Second", title.getText().toString());

		// A tap on row 1 must start NexPlayerSample with that row's URL as theSimpleUrl, the
		// position as selectedItem (the -1 default exposes a missing extra) and all stored entries
		// in wholelist.
		shadowOf(list).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.lanlaza.app.apis.NexPlayerSample", started.getComponent().getClassName());
		assertEquals("http://127.0.0.1/b.m3u8", started.getStringExtra("theSimpleUrl"));
		assertEquals(1, started.getIntExtra("selectedItem", -1));
		ArrayList<NxbInfo> whole = started.getParcelableArrayListExtra("wholelist");
		assertEquals(2, whole.size());
	}

	@Test
	public void backClearsTheSavedList() {
		NxbDBOpenHelper db = new NxbDBOpenHelper(RuntimeEnvironment.getApplication()).open();
		db.insertTwocolumn("http://127.0.0.1/a.m3u8", "First");

		NxbView activity = Robolectric.buildActivity(NxbView.class).setup().get();
		activity.findViewById(R.id.nxb_back_button).performClick();
		assertTrue(activity.isFinishing());
		// Reading back through the helper shows that no rows remain after back.
		assertEquals(0, db.open().getArray().size());
	}
}
