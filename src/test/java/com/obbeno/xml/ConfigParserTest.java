/*
 * Tests for ConfigParser. On status success, parse2 copies the timestamp attribute and each avp
 * element, keyed by its a attribute, into Settings2 and returns true. Any other status returns
 * false, stores the status as text and leaves the values unset. parseAsync hands a ParseResult to
 * its callback.
 */
package com.obbeno.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.obbeno.cache2.Settings2;

public class ConfigParserTest {
	@Test
	public void successConfigFillsTheSettings() {
		Settings2 settings = new Settings2();
		String xml = "<config status=\"success\" timestamp=\"42\">"
				+ "<avp a=\"wapisap\">http://127.0.0.1:8080/wapi</avp>"
				+ "<avp a=\"version.latest\">2.0</avp></config>";
		assertTrue(new ConfigParser().parse2(xml, settings));
		assertEquals("42", settings.getValues().get("timestamp"));
		assertEquals("http://127.0.0.1:8080/wapi", settings.getValues().get("wapisap"));
		assertEquals("2.0", settings.getValues().get(Settings2.VERSION_LATEST));
	}

	@Test
	public void otherStatusBecomesTheText() {
		Settings2 settings = new Settings2();
		assertFalse(new ConfigParser().parse2("<config status=\"expired\"/>", settings));
		assertEquals("expired", settings.getText());
		assertFalse(settings.getValues().containsKey("timestamp"));
	}

	@Test
	public void parseAsyncHandsWhatItReadToTheCallback() {
		// A one-element array, because the lambda cannot assign a local variable.
		final ParseResult[] delivered = new ParseResult[1];
		new ConfigParser().parseAsync("<r><error>REQUEST_TIME_OUT</error><time>5</time></r>",
				result -> delivered[0] = result);
		// Read straight after the call, so delivery must happen before parseAsync returns.
		assertTrue(delivered[0].getTimedOut());
		assertEquals("5", delivered[0].getTime());
	}
}
