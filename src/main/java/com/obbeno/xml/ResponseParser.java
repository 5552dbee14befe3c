package com.obbeno.xml;

import com.obbeno.cache2.RawResponse;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Base for the XML response parsers. A subclass overrides parse2 or parseAsync; the defaults
 * return false or do nothing.
 */
public abstract class ResponseParser {
	public abstract static interface ParseCallback {
		public abstract void onResult(ParseResult result);
	}

	public boolean parse2(String xml, RawResponse infoResp) {
		return false;
	}

	public void parseAsync(String xml, ParseCallback callback) {
	}

	// Keeps the parser from loading external entities and DTDs named in a response.
	static void disableExternalEntities(DocumentBuilderFactory factory) {
		// The features are set one at a time. If one is rejected, the ones after it are not set.
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
		} catch (ParserConfigurationException e) {
			// The parser does not support these features.
		}
	}

}
