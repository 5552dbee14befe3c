/*
 * Tests for VastParser.parse2 filling a KeyedStore. Media file URLs go into the sorted map
 * "MediaFiles", keyed by bitrate. Duration and AdSystem become plain values. Impression, tracking
 * and click URLs go into sets named from their element path. parse2 returns false when the ad has
 * no MediaFile, even though other data was stored.
 */
package com.obbeno.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obbeno.cache2.KeyedStore;

public class VastParserTest {
	@Test
	public void inlineAdFillsMediaFilesAndTrackingSets() {
		String xml = "<VAST version=\"2.0\"><Ad id=\"1\"><InLine><AdSystem>stand-in</AdSystem>"
				+ "<Impression id=\"i\">http://127.0.0.1/imp</Impression>"
				+ "<Creatives><Creative><Linear><Duration>00:00:05</Duration>"
				+ "<TrackingEvents><Tracking event=\"start\">http://127.0.0.1/start</Tracking></TrackingEvents>"
				+ "<VideoClicks><ClickThrough>http://127.0.0.1/click</ClickThrough></VideoClicks>"
				+ "<MediaFiles><MediaFile bitrate=\"300\" type=\"video/mp4\">http://127.0.0.1/ad.mp4</MediaFile></MediaFiles>"
				+ "</Linear></Creative></Creatives></InLine></Ad></VAST>";
		KeyedStore store = new KeyedStore();
		assertTrue(new VastParser().parse2(xml, store));
		// The key "300" is the MediaFile's bitrate attribute.
		assertEquals("http://127.0.0.1/ad.mp4", store.getOrCreateSortedMap("MediaFiles").get("300"));
		assertEquals("00:00:05", store.getValues().get("duration"));
		assertEquals("stand-in", store.getValues().get("AdSystem"));
		assertTrue(store.getOrCreateSet("impression").contains("http://127.0.0.1/imp"));
		// The set name joins the parent element and the event attribute: TrackingEvents, "_",
		// start.
		assertTrue(store.getOrCreateSet("TrackingEvents_start").contains("http://127.0.0.1/start"));
		// Elements without an event attribute join parent and child names instead:
		// VideoClicks_ClickThrough.
		assertTrue(store.getOrCreateSet("VideoClicks_ClickThrough").contains("http://127.0.0.1/click"));
	}

	@Test
	public void anEmptyElementIsSkipped() {
		// Error is self-closing with no text, and parsing must carry on past it to reach the
		// MediaFiles.
		String xml = "<VAST><Ad><InLine><Error/><Creatives><Creative><Linear><MediaFiles>"
				+ "<MediaFile bitrate=\"300\">http://127.0.0.1/ad.mp4</MediaFile>"
				+ "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
		KeyedStore store = new KeyedStore();
		assertTrue(new VastParser().parse2(xml, store));
		assertEquals("http://127.0.0.1/ad.mp4", store.getOrCreateSortedMap("MediaFiles").get("300"));
	}

	@Test
	public void adWithoutMediaFilesFails() {
		String xml = "<VAST><Ad><InLine><Impression id=\"i\">http://127.0.0.1/imp</Impression></InLine></Ad></VAST>";
		KeyedStore store = new KeyedStore();
		// No MediaFile makes the parse fail.
		assertFalse(new VastParser().parse2(xml, store));
		// The impression was stored before the failure and is not removed.
		assertTrue(store.getOrCreateSet("impression").contains("http://127.0.0.1/imp"));
	}
}
