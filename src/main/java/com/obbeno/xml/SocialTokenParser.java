/*
 * Reads the status attribute of the first response element in a social-token reply and turns it
 * into a boolean result. A "success" status, in any letter case, returns true. A "failure" status
 * returns false and copies the text of each error child of every response element into the
 * response text, so the last one wins. Any other status becomes the response text itself. Parse
 * errors and runtime failures are printed, their message is written as the response text, and the
 * method returns false.
 */
package com.obbeno.xml;

import com.obbeno.cache2.RawResponse;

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

public final class SocialTokenParser extends ResponseParser {

	@Override
	public final boolean parse2(String input, RawResponse infoResp) {
		boolean result = false;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		disableExternalEntities(docBuilderFactory);
		try {
			DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			Document doc = docBuilder.parse(new InputSource(new StringReader(
					input)));
			// With no response element, item(0) is null and this throws into the catch-all. A
			// missing status attribute gives "", which reaches the last branch and sets the text
			// to "".
			String status = ((Element) doc.getElementsByTagName("response")
					.item(0)).getAttribute("status");

			if (status.equalsIgnoreCase("success")) {
				NodeList discoveryNodes = doc.getElementsByTagName("response");
				for (int i = 0; i < discoveryNodes.getLength(); i++) {
					Node discoveryNode = discoveryNodes.item(i);
					Node discoveryChild = discoveryNode.getFirstChild();
					while (discoveryChild != null) {
						if (discoveryChild.getNodeType() == Node.ELEMENT_NODE
								&& discoveryChild.getNodeName()
										.equals("token")) {
							String socialToken = discoveryChild.getChildNodes()
									.item(0).getNodeValue();
						}
						discoveryChild = discoveryChild.getNextSibling();
					}
				}
				result = true;
			} else if (status.equalsIgnoreCase("failure")) {

				NodeList discoveryNodes = doc.getElementsByTagName("response");
				for (int i = 0; i < discoveryNodes.getLength(); i++) {
					Node discoveryNode = discoveryNodes.item(i);
					Node discoveryChild = discoveryNode.getFirstChild();
					while (discoveryChild != null) {
						if (discoveryChild.getNodeType() == Node.ELEMENT_NODE) {
							if (discoveryChild.getNodeName().equals("error")) {
								// An empty error element has no first child and throws here. The
								// outer catch then sets the text from the exception instead.
								String error = discoveryChild.getChildNodes()
										.item(0).getNodeValue();
								infoResp.setText(error);
							} else {
								if (discoveryChild.getNodeName().equals(
										"description")) {
									try {
										String description = discoveryChild
												.getChildNodes().item(0)
												.getNodeValue();
									} catch (Exception e) {
									}
								}

							}
						}
						discoveryChild = discoveryChild.getNextSibling();
					}
				}
				result = false;
			} else {
				// For example, status="pending" sets the text "pending" and returns false.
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

}
