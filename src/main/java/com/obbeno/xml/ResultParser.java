/*
 * Flattens the element children of every result element into a map from name to text, either into
 * a VideoInfo response (parse2) or into a new HashMap (parseResults). Each child element's first
 * child value is stored under the element's name. For an args element, the first "&u=" followed by
 * digits is rewritten to carry EventTracker.userId. parse2 reports failure when the collected
 * values contain an error key and copies that value into the response text. parseResults only
 * prints exceptions and returns whatever it had gathered.
 */
package com.obbeno.xml;

import com.obbeno.analytics.EventTracker;
import com.obbeno.cache2.RawResponse;
import com.obbeno.cache2.VideoInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class ResultParser extends ResponseParser {
	@Override
	public final boolean parse2(String input, RawResponse infoResp) {
		boolean result = false;

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		disableExternalEntities(docBuilderFactory);
		try {
			// The cast is inside the try, so a response that is not a VideoInfo is caught below
			// and gives false.
			VideoInfo videoInfo = (VideoInfo) infoResp;
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(
					input)));
			NodeList discoveryNodes = doc.getElementsByTagName("result");
			for (int i = 0; i < discoveryNodes.getLength(); i++) {
				Node discoveryNode = discoveryNodes.item(i);
				Node discoveryChild = discoveryNode.getFirstChild();
				while (discoveryChild != null) {
					if (discoveryChild.getNodeType() == Node.ELEMENT_NODE) {
						String name = discoveryChild.getNodeName();
						String value = "";
						if (discoveryChild.getChildNodes() != null
								&& discoveryChild.getChildNodes().getLength() > 0) {
							// Only the first child is read. For <size>12</size> that is the text
							// "12". If the first child is an element, its value is null and
							// nothing is stored. An empty element is skipped.
							if (discoveryChild.getChildNodes().item(0)
									.getNodeValue() != null) {
								value = discoveryChild.getChildNodes().item(0)
										.getNodeValue();
								if (name.equals("args")
										&& value.contains("&u=")) {
								    
									// "a=1&u=42&b=2" becomes "a=1&u=" plus the current userId plus
									// "&b=2". If "&u=" is not followed by digits, nothing matches
									// and the value is left unchanged.
									value = value.replaceFirst("&u=(\\d+)",
											"&u=" + EventTracker.userId);

								}
								// Names repeated within one result element or across several
								// overwrite earlier values.
								videoInfo.getValues().put(name, value);
							}
						}
					}

					discoveryChild = discoveryChild.getNextSibling();
				}

			}

			// An error child anywhere makes the call return false, even though all the other
			// values were still stored.
			if (videoInfo.getValues().containsKey("error")) {
				String error = videoInfo.getValues().get("error");
				infoResp.setText(error);
				result = false;
			} else {
				result = true;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			infoResp.setText(e.getLocalizedMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			infoResp.setText(e.getLocalizedMessage());
		} catch (IOException e) {
			e.printStackTrace();
			infoResp.setText(e.getLocalizedMessage());
		} catch (Exception e) {
			e.printStackTrace();
			infoResp.setText(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * The same walk as parse2 but without a response object. On failure it returns the entries
	 * gathered so far, or an empty map, and never returns null.
	 */
	public static Map<String, String> parseResults(String input) {
		Map<String, String> videoInfo = new HashMap<String, String>();

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		disableExternalEntities(docBuilderFactory);
		try {
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(
					input)));
			NodeList discoveryNodes = doc.getElementsByTagName("result");
			for (int i = 0; i < discoveryNodes.getLength(); i++) {
				Node discoveryNode = discoveryNodes.item(i);
				Node discoveryChild = discoveryNode.getFirstChild();
				while (discoveryChild != null) {
					if (discoveryChild.getNodeType() == Node.ELEMENT_NODE) {
						String name = discoveryChild.getNodeName();
						if (discoveryChild.getChildNodes() != null
								&& discoveryChild.getChildNodes().getLength() > 0) {
							if (discoveryChild.getChildNodes().item(0)
									.getNodeValue() != null) {
								String value = discoveryChild.getChildNodes().item(0)
										.getNodeValue();
								if (name.equals("args")
										&& value.contains("&u=")) {
									value = value.replaceFirst("&u=(\\d+)",
											"&u=" + EventTracker.userId);

								}
								videoInfo.put(name, value);
							}
						}						
					}

					discoveryChild = discoveryChild.getNextSibling();
				}

			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}
}
