/*
 * Feeds ResultParser.parse2 small result documents: each child of result becomes a VideoInfo value
 * under its tag, and an error child makes it return false while keeping its text.
 */
package com.obbeno.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.VideoInfo;

public class ResultParserTest {
	@Test
	public void resultFieldsFillTheVideoInfoWithTheUserIdInArgs() {
		EventTracker.userId = "u9";
		VideoInfo info = new VideoInfo();
		String xml = "<response><result><cid>7</cid><args>a=1&amp;u=42&amp;b=2</args></result></response>";
		assertTrue(new ResultParser().parse2(xml, info));
		assertEquals("7", info.getValue("cid"));
		// The escaped &amp; come back as plain '&', and u=42 becomes u=u9 from
		// EventTracker.userId, which is why that static is set before parsing; a and b keep their
		// values.
		assertEquals("a=1&u=u9&b=2", info.getValue("args"));
	}

	@Test
	public void errorFieldFailsWithItsText() {
		VideoInfo info = new VideoInfo();
		assertFalse(new ResultParser().parse2("<result><error>gone</error></result>", info));
		assertEquals("gone", info.getText());
	}
}
