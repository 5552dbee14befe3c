/*
 * Turns a config XML response into key/value entries on a Settings2 response, and separately reads
 * a short error, description and time reply into a ParseResult for a callback. parse2 reads the
 * status attribute of the first config element. On "success", in any letter case, it stores the
 * timestamp attribute and then each avp child's text under that avp's first attribute value, and
 * returns true. Any other status is written as the response text and gives false. Every exception
 * is printed, its message is written as the response text, and the method returns false.
 */
package com.obbeno.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.obbeno.cache2.RawResponse;
import com.obbeno.cache2.Settings2;

public final class ConfigParser extends ResponseParser {
	@Override
	public final boolean parse2(String input, RawResponse infoResp) {
		boolean result = false;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		disableExternalEntities(docBuilderFactory);
		try {
			// The cast is inside the try, so a response that is not a Settings2 ends in the
			// catch-all below and gives false rather than throwing.
			Settings2 settings = (Settings2) infoResp;
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(
					input)));
			// With no config element, item(0) is null and this line throws into the catch-all. A
			// missing status attribute gives "", which falls to the else branch.
			String status = ((Element) doc.getElementsByTagName("config")
					.item(0)).getAttribute("status");
			if (status.equalsIgnoreCase("success")) {
				// The timestamp is stored before any avp is read. A missing attribute stores "".
				String timestamp = ((Element) doc.getElementsByTagName("config")
						.item(0)).getAttribute("timestamp");
				settings.getValues().put("timestamp", timestamp);
				// Walks every config element, not just the first, so a later avp with the same
				// name overwrites an earlier one.
				NodeList discoveryNodes = doc.getElementsByTagName("config");
				for (int i = 0; i < discoveryNodes.getLength(); i++) {
					Node discoveryNode = discoveryNodes.item(i);
					Node discoveryChild = discoveryNode.getFirstChild();
					while (discoveryChild != null) {
						if (discoveryChild.getNodeType() == Node.ELEMENT_NODE
								&& discoveryChild.getNodeName().equals("avp")) {
							// The key is the first entry in the avp's attribute map. An avp with
							// no attributes throws here, and entries already put into the settings
							// stay there.
							String name = discoveryChild.getAttributes()
									.item(0).getNodeValue();
							// An empty avp such as <avp name="x"/> stores nothing.
							if (discoveryChild.getChildNodes() != null
									&& discoveryChild.getChildNodes()
											.getLength() > 0) {
								String val = "";
								for (int j = 0; j < discoveryChild
										.getChildNodes().getLength(); j++) {
									// Joins the values of all child nodes, so <avp
									// name="port">80</avp> stores "port" → "80".
									val = val
											+ discoveryChild.getChildNodes()
													.item(j).getNodeValue();
								}
								settings.getValues().put(name, val);
							}

						}

						discoveryChild = discoveryChild.getNextSibling();
					}
				}
				result = true;
			} else {
				// The status text itself becomes the message, so status="expired" sets the text
				// "expired".
				String error = status;
				infoResp.setText(error);
				result = false;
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
	 * The callback runs on the calling thread before this method returns, once, whether parsing
	 * succeeded or failed.
	 */
	@Override
	public final void parseAsync(final String xml, final ParseCallback callback) {
		// Reads the error, description and time children of the root element into a ParseResult,
		// which goes to the callback. Other children are ignored, and parse failures are stored as
		// the error.
		ParseResult parseResult = new ParseResult();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbf);
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			ByteArrayInputStream stream = new ByteArrayInputStream(xml
					.getBytes());
			Document dom = db.parse(stream);
			Element body = dom.getDocumentElement();

			NodeList nodes = body.getChildNodes();
			int count = nodes.getLength();
			int idx = 0;
			while (idx < count) {
				// Every child node is visited, including whitespace text nodes. Their "#text" name
				// matches none of the branches, so they are skipped.
				Node node = nodes.item(idx++);
				String nodeName = node.getNodeName();
				String nodeText = node.getTextContent().trim();

				if ("error".equals(nodeName)) {
					parseResult.setError(nodeText);
					// Only this exact error text sets the timed-out flag. The error itself is
					// stored either way.
					if ("REQUEST_TIME_OUT".equals(nodeText)) {
						parseResult.setTimedOut(true);
					}
				} else if ("description".equals(nodeName)) {
					parseResult.setDescription(nodeText);
				} else if ("time".equals(nodeName)) {
					parseResult.setTime(nodeText);
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			parseResult.setError(e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			parseResult.setError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			parseResult.setError(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			parseResult.setError(e.getMessage());
		}
		callback.onResult(parseResult);
	}
}
