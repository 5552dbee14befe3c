/*
 * HTTP text handler that parses an XML reply and reads the pageurl, url and cpid values from the
 * avp elements inside each clip element. It then decides whether to open the page URL in
 * HelpActivity2 and record a page view through the ad click listener. For each key, only the last
 * value seen across all clips is kept. A positive cpid stops the page from opening, and parse
 * errors are printed without touching the UI.
 */
package com.obbeno.fragment;

import android.content.Intent;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class ClipXmlResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

	/**
	 * Supplies the fragment whose activity starts the page, and the page-view tracking call.
	 */
	final AdFragment.AdClickListener callbacks;
	
	ClipXmlResponseHandler(AdFragment.AdClickListener callbacks) {
		super();
		this.callbacks = callbacks;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
	
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Do not resolve DTDs or external entities from the response
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		// Entity references stay as nodes instead of being expanded into the surrounding text.
		factory.setExpandEntityReferences(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(
					response)));
			NodeList xmlPlaylist = doc.getElementsByTagName("clip");
			String pageUrl = null;
			String redirectUrl = null;
			long cpid = 0L;
			for (int i = 0; i < xmlPlaylist.getLength(); i++) {
				Node clip = xmlPlaylist.item(i);
				Node child = clip.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.ELEMENT_NODE
							&& child.getNodeName().equals("avp")) {
						// The key is the value of the element's first attribute, whatever that
						// attribute's name is, and matching ignores case.
						String key = child.getAttributes().item(0)
								.getNodeValue();
						if (key.equalsIgnoreCase("pageurl")) {
							try {
								// A missing text child throws, and the earlier value is kept.
								pageUrl = child.getFirstChild().getNodeValue();
							} catch (Exception e) {
							}
						} else if (key.equalsIgnoreCase("url")) {
							try {
								redirectUrl = child.getFirstChild()
										.getNodeValue();
							} catch (Exception e) {
							}
						} else if (key.equalsIgnoreCase("cpid")) {
							try {
								cpid = Long.parseLong(child.getFirstChild()
										.getNodeValue());
								
							} catch (Exception e) {
								// A missing or non-numeric cpid falls back to 0, which lets the
								// page launch go ahead.
								cpid = 0L;
							}
						}
					}
					child = child.getNextSibling();
				}
			}

			// If both URLs are present and differ, the page opens. If one or both are missing, it
			// also opens, with whatever pageUrl holds. If both are present and equal ignoring
			// case, nothing happens.
			if (cpid <= 0L) {
				if (pageUrl != null && redirectUrl != null
						&& !pageUrl.equalsIgnoreCase(redirectUrl)) {
					Intent intent = new Intent(callbacks.adFragment.getActivity(),
							HelpActivity2.class);
					intent.putExtra("url", pageUrl);
					callbacks.adFragment.getActivity().startActivity(intent);
					callbacks.trackPageView();

				} else if (pageUrl == null || redirectUrl == null) {
					Intent intent = new Intent(callbacks.adFragment.getActivity(),
							HelpActivity2.class);
					intent.putExtra("url", pageUrl);
					callbacks.adFragment.getActivity().startActivity(intent);
					callbacks.trackPageView();

				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any other runtime error, such as an avp element with no attributes, is printed and
			// swallowed as well.
			e.printStackTrace();
		}

		return;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
		// Failures are ignored.
	}

}
