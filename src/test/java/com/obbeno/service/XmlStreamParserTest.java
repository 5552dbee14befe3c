/*
 * Checks XmlStreamParser.parseStreamXml on a finished stream, a reply that is still transcoding
 * and an error reply, passing the same trailing arguments every time.
 */
package com.obbeno.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmlStreamParserTest {
	@Test
	public void completeStreamBuildsTheUrlAtTheAllowedProfile() throws Exception {
		String xml = "<wapi><complete>true</complete><profileforwhole>5</profileforwhole>"
				+ "<tdirforwhole>t/np</tdirforwhole><urlpath>http://media.obbeno.com</urlpath>"
				+ "<prefixforwhole>p</prefixforwhole><args>?k=1</args><tur>90</tur></wapi>";
		// Worked example: urlpath, then "/t/np/", then prefix "p" with "w_3". The name carries 3,
		// the profile passed in, not the served 5. Then come args "?k=1" and the four last
		// arguments as appid, appver, appsession and vidsessid, and finally "###" followed by
		// tur's 90.
		assertEquals("http://media.obbeno.com/t/np/pw_3.np.3gp?k=1&appid=A&appver=V&appsession=S&vidsessid=I###90",
				XmlStreamParser.parseStreamXml(xml, 3, 0, false, "A", "V", "S", "I"));
	}

	@Test
	public void transcodingAndErrorReplies() throws Exception {
		// An unfinished stream returns its percentagedone as is ("40"), or "0%" when that element
		// is absent; an error element makes the result "error".
		assertEquals("40", XmlStreamParser.parseStreamXml(
				"<wapi><complete>false</complete><percentagedone>40</percentagedone></wapi>", 3, 0, false, "A", "V", "S", "I"));
		assertEquals("0%", XmlStreamParser.parseStreamXml(
				"<wapi><complete>false</complete></wapi>", 3, 0, false, "A", "V", "S", "I"));
		assertEquals("error", XmlStreamParser.parseStreamXml(
				"<wapi><error>gone</error></wapi>", 3, 0, false, "A", "V", "S", "I"));
	}
}
