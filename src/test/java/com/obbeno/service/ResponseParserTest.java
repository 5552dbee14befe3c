/*
 * Checks ResponseParser on small JSON replies: an ad session becomes a six-slot string array, and
 * a terms reply fills a list.
 */
package com.obbeno.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ResponseParserTest {
	@Test
	public void adSessionGivesItsSlots() throws Exception {
		String json = "{\"sid\":\"s1\",\"ad\":[{\"id\":\"ad7\",\"action\":{\"data\":\"http://127.0.0.1/click\"},"
				+ "\"render\":{\"data\":\"http://127.0.0.1/ad.png\"}}]}";
		// The slots are in order: sid, action data, render data, ad id, then two empty strings. An
		// empty ad list gives null instead of an array.
		assertArrayEquals(new String[] { "s1", "http://127.0.0.1/click", "http://127.0.0.1/ad.png", "ad7", "", "" },
				ResponseParser.parseAdSession(json));
		assertNull(ResponseParser.parseAdSession("{\"ad\":[]}"));
	}

	@Test
	public void termsKeepTheFirstFour() throws Exception {
		List<String> terms = new ArrayList<String>();
		// The key is read as "trems"; "a|b|c|d|e" is split on the bar, and the fifth term is
		// dropped.
		ResponseParser.parseTerms("{\"trems\":\"a|b|c|d|e\"}", terms);
		assertEquals(Arrays.asList("a", "b", "c", "d"), terms);
	}
}
