/*
 * Handles the text response started by VideoInfoClient.requestVideoInfo. It parses the body as XML
 * and finds each avp element whose attribute a equals "ytid". For each non-empty text value it
 * starts a VideoInfoFetcher with the client's application. Parse errors and HTTP failures are only
 * printed, and nothing is reported back to the client.
 */
package com.obbeno.network;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.util.VideoInfoFetcher;

/**
 * Response Handler to perform actions on response.
 * 
 */
final class VideoInfoResponseHandler extends TextHttpResponseHandler {
	/**
	 * Used only to reach its application field, which is null unless setApplication ran first.
	 */
	final VideoInfoClient client;
	VideoInfoResponseHandler(VideoInfoClient client) {
		this.client = client;
	}
	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(int clipStatus, Header[] headers, String response) {
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		// Refuse external entities where the parser supports these features
		try {
			// setFeature throws if the parser lacks the feature; that is ignored, and parsing goes
			// on with default settings.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// parser does not support these features
		}
		try {
			DocumentBuilder builder = factory
					.newDocumentBuilder();
			Document document = builder
					.parse(new InputSource(
							new StringReader(response)));
			NodeList nl = document.getElementsByTagName("avp");
			for(int i=0;i<nl.getLength();i++){
				if(((Element)nl.item(i)).getAttribute("a").equals("ytid")){
					// An empty avp element has no first child and throws NullPointerException. The
					// last catch takes it, which also stops the loop, so later elements are
					// skipped.
					String ytid = nl.item(i).getFirstChild().getNodeValue();
					if(!ytid.isEmpty()){
						// Each match starts its own fetcher, so a repeated id starts repeated
						// fetches.
						VideoInfoFetcher videoInfoFetcher = new VideoInfoFetcher(ytid , client.application);
		            	videoInfoFetcher.start();
					}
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
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String content,
			Throwable error) {
		error.printStackTrace();

	}

	@Override
	public void onFinish() {
	}

}
