/*
 * Reads the InLine sections of a VAST ad response into a KeyedStore. Impression, tracking and
 * click URLs go into named sets, media files go into the map returned by
 * getOrCreateSortedMap("MediaFiles") keyed by their first attribute value, and any other direct
 * InLine child goes into the values map. The walk follows sibling links down through Creatives,
 * Creative and Linear to the Duration, TrackingEvents, VideoClicks and MediaFiles elements. parse2
 * returns true only when the MediaFiles map is non-empty afterwards. Exceptions are printed,
 * written as the response text and give false.
 */
package com.obbeno.xml;

import com.obbeno.cache2.KeyedStore;
import com.obbeno.cache2.RawResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class VastParser extends ResponseParser {
	@Override
	public final boolean parse2(String input, RawResponse resp) {
		boolean result = false;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbFactory);
		try {
			// The cast is inside the try, so a response of another type is caught below and gives
			// false.
			KeyedStore videoInfo = (KeyedStore) resp;
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(input)));
			// Every InLine element is walked, so sets accumulate across them and later plain
			// values overwrite earlier ones.
			NodeList nodeList = doc.getElementsByTagName("InLine");
			for (int itr = 0; itr < nodeList.getLength(); itr++) {
				Node node = nodeList.item(itr);
				Node vast = node.getFirstChild();
				while (vast != null) {
					if (vast.getNodeType() == Node.ELEMENT_NODE) {
						if (vast.getNodeName().equals("Impression")) {
							// An Impression needs at least one attribute as well as a child. An
							// Impression that has a URL but no attributes is skipped.
							if (vast.getAttributes() != null
									&& vast.getChildNodes() != null
									&& vast.getAttributes().getLength() > 0
									&& vast.getChildNodes().getLength() > 0) {
								String impr = vast.getChildNodes().item(0)
										.getNodeValue();
								videoInfo.getOrCreateSet("impression").add(
										impr);
							}
						} else if (vast.getNodeName().equals("Creatives")) {
							if (vast.getChildNodes() != null) {
								Node creative = vast.getFirstChild();
								while (creative != null) {
									// Whitespace text nodes are named "#text", so the name checks
									// at each level skip them without testing the node type.
									if (creative.getNodeName().equals(
											"Creative")) {
										if (creative.getChildNodes() != null) {
											Node linear = creative
													.getFirstChild();
											while (linear != null) {
												if (linear.getNodeName()
														.equals("Linear")) {
													Node child = linear
															.getFirstChild();
													while (child != null) {
														if (child.getNodeName()
																.equals(
																		"Duration")) {
															if (child
																	.getChildNodes() != null
																	&& child.getChildNodes()
																			.getLength() > 0) {
																// The duration text is stored as it is, and the last
																// Duration seen wins.
																String duration = child
																		.getChildNodes()
																		.item(0)
																		.getNodeValue();
																videoInfo
																		.getValues()
																		.put(
																				"duration",
																				duration);
															}
														} else if (child
																.getNodeName()
																.equals(
																		"TrackingEvents")) {
															if (child
																	.getChildNodes() != null
																	&& child.getChildNodes()
																			.getLength() > 0) {

																Node trackingEventNode = child
																		.getFirstChild();
																while (trackingEventNode != null) {
																	// Text nodes have no attribute map, so this check
																	// also skips whitespace between tracking elements.
																	if (trackingEventNode
																			.getAttributes() != null
																			&& trackingEventNode
																					.getAttributes()
																					.getLength() > 0
																			&& trackingEventNode
																					.getChildNodes() != null
																			&& trackingEventNode
																					.getChildNodes()
																					.getLength() > 0) {
																		String name = trackingEventNode
																				.getAttributes()
																				.item(
																						0)
																				.getNodeValue();
																		String trackUrl = trackingEventNode
																				.getChildNodes()
																				.item(
																						0)
																				.getNodeValue();
																		// The set key is "TrackingEvents_" plus the first
																		// attribute value, so <Tracking
																		// event="start">u</Tracking> adds u to the set
																		// "TrackingEvents_start".
																		videoInfo
																				.getOrCreateSet(
																						child
																								.getNodeName()
																								+ "_"
																								+ name)
																				.add(
																						trackUrl);
																	}
																	trackingEventNode = trackingEventNode
																			.getNextSibling();
																}
															}
														} else if (child
																.getNodeName()
																.equals(
																		"VideoClicks")) {
															if (child
																	.getChildNodes() != null
																	&& child.getChildNodes()
																			.getLength() > 0) {

																Node videoClickNode = child
																		.getFirstChild();
																while (videoClickNode != null) {
																	if (videoClickNode
																			.getChildNodes() != null
																			&& videoClickNode
																					.getChildNodes()
																					.getLength() > 0) {
																		String videoClickType = videoClickNode
																				.getNodeName();
																		String videoClickUrl = videoClickNode
																				.getChildNodes()
																				.item(
																						0)
																				.getNodeValue();
																		// The set key is "VideoClicks_" plus the element
																		// name, so a ClickThrough URL goes into
																		// "VideoClicks_ClickThrough".
																		videoInfo
																				.getOrCreateSet(
																						child
																								.getNodeName()
																								+ "_"
																								+ videoClickType)
																				.add(
																						videoClickUrl);
																	}
																	videoClickNode = videoClickNode
																			.getNextSibling();
																}
															}
														} else if (child
																.getNodeName()
																.equals(
																		"MediaFiles")) {
															if (child
																	.getChildNodes() != null
																	&& child.getChildNodes()
																			.getLength() > 0) {

																Map map = videoInfo
																		.getOrCreateSortedMap("MediaFiles");
																Node mediaNode = child
																		.getFirstChild();
																while (mediaNode != null) {
																	if (mediaNode
																			.getAttributes() != null
																			&& mediaNode
																					.getAttributes()
																					.getLength() > 0
																			&& mediaNode
																					.getChildNodes() != null
																			&& mediaNode
																					.getChildNodes()
																					.getLength() > 0) {
																		// The key is the first attribute value, and the URL
																		// is the trimmed full text, which drops whitespace
																		// around it. Media files that share that attribute
																		// value keep the later URL.
																		String name = mediaNode
																				.getAttributes()
																				.item(
																						0)
																				.getNodeValue();
																		String url = mediaNode
																				.getTextContent()
																				.trim();
																		map
																				.put(
																						name,
																						url);
																	}
																	mediaNode = mediaNode
																			.getNextSibling();
																}
															}
														}

														child = child
																.getNextSibling();
													}
												}
												linear = linear
														.getNextSibling();
											}
										}
									}
									creative = creative.getNextSibling();
								}
							}
						} else {
							// Any other element child is stored under its own name as its first
							// child's value. An element with no children is skipped.
							if (vast.getChildNodes().getLength() > 0) {
								String name = vast.getNodeName();
								String value = vast.getChildNodes().item(0)
										.getNodeValue();
								videoInfo.getValues().put(name, value);
							}
						}
					}
					vast = vast.getNextSibling();
				}
			}

			// getOrCreateSortedMap creates the map when it is absent, so this check works even
			// when no MediaFiles were found, and that case returns false.
			if (videoInfo.getOrCreateSortedMap("MediaFiles").size() > 0) {
				result = true;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			resp.setText(e.getLocalizedMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			resp.setText(e.getLocalizedMessage());
		} catch (IOException e) {
			e.printStackTrace();
			resp.setText(e.getLocalizedMessage());
		} catch (Exception e) {
			e.printStackTrace();
			resp.setText(e.getLocalizedMessage());
		}

		return result;
	}

}
