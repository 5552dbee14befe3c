/*
 * Checks PlaylistParser.parse2 turning home XML into a PlaylistResponse. Each container that has
 * clips becomes a Playlist, and each clip a MediaRecord. A clip without a title fails the whole
 * parse and sets the response text.
 */
package com.obbeno.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.cache2.PlaylistResponse;

public class PlaylistParserTest {
	@Test
	public void containersBecomePlaylistsOfClips() {
		String xml = "<home><body><container id=\"News 1\" name=\"Today\">"
				+ "<clip id=\"101\" title=\"First\" tver=\"3\" tdur=\"125\" partner=\"src\" allow_download=\"0\"/>"
				+ "<clip id=\"102\" title=\"Second\" tdur=\"\"/>"
				+ "</container><container id=\"Empty\" name=\"None\"/></body></home>";
		PlaylistResponse resp = new PlaylistResponse();
		assertTrue(new PlaylistParser().parse2(xml, resp));
		// The container "Empty" has no clips and is dropped, leaving 1 playlist.
		assertEquals(1, resp.getPlaylists().size());
		Playlist playlist = resp.getPlaylists().get(0);
		// The id "News 1" becomes the title "News+1", with the space turned into a plus; the name
		// becomes the description.
		assertEquals("News+1", playlist.getTitle());
		assertEquals("Today", playlist.getDescription());
		MediaRecord first = playlist.getClips().get(0);
		assertEquals("101", first.getName());
		assertEquals("First", first.getTitle());
		// tver becomes the label and partner becomes the url.
		assertEquals("3", first.getLabel());
		assertEquals("src", first.getUrl());
		// tdur 125 seconds is 2 minutes 5 seconds, so the code is "02:05"; allow_download "0"
		// disables the clip.
		assertEquals("02:05", first.getCode());
		assertFalse(first.isEnabled());
		MediaRecord second = playlist.getClips().get(1);
		// Missing tver gives an empty label, missing partner gives a null url, an empty tdur gives
		// "0", and a missing allow_download leaves the clip enabled.
		assertEquals("", second.getLabel());
		assertNull(second.getUrl());
		assertEquals("0", second.getCode());
		assertTrue(second.isEnabled());
	}

	@Test
	public void clipWithoutTitleFailsTheParse() {
		PlaylistResponse resp = new PlaylistResponse();
		String xml = "<home><body><container id=\"a\" name=\"b\"><clip id=\"1\" tdur=\"5\"/></container></body></home>";
		// The parse returns false and sets a non-null text.
		assertFalse(new PlaylistParser().parse2(xml, resp));
		assertTrue(resp.getText() != null);
	}
}
