/*
 * Builds Playlist objects from the container elements under each body element and adds them to a
 * PlaylistResponse. Each container becomes a playlist with a URL-encoded title taken from its
 * first attribute and a description from its second, holding one MediaRecord per clip child.
 * Containers without any clip are dropped. parse2 returns true once every body element has been
 * walked. Any exception, such as a missing required attribute, is printed and written as the
 * response text, gives false, and leaves the playlists already added in place.
 */
package com.obbeno.xml;

import com.obbeno.cache2.MediaRecord;
import com.obbeno.cache2.Playlist;
import com.obbeno.cache2.PlaylistResponse;
import com.obbeno.cache2.RawResponse;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class PlaylistParser extends ResponseParser {
	@Override
	public final boolean parse2(String input, RawResponse resp) {
		boolean result = false;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(dbFactory);
		// This cast is outside the try, so a response of another type throws out of parse2 instead
		// of being caught.
		PlaylistResponse playlistResp = (PlaylistResponse) resp;
		try {
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(input)));
			NodeList nodeList = doc.getElementsByTagName("body");
			for (int itr = 0; itr < nodeList.getLength(); itr++) {
				Node node = nodeList.item(itr);
				Node node1 = node.getFirstChild();
				while (node1 != null) {
					if (node1.getNodeType() == Node.ELEMENT_NODE
							&& node1.getNodeName().equals("container")) {
						Playlist playlist = new Playlist();
						// The title is UTF-8 URL-encoded, so "My List" becomes "My+List". A
						// container with fewer than two attributes throws when the description is
						// read.
						String title = URLEncoder.encode(node1.getAttributes()
								.item(0).getNodeValue(), "UTF-8");
						String description = node1.getAttributes().item(1)
								.getNodeValue();
						playlist.setTitle(title);
						playlist.setCode("playlist");
						playlist.setDescription(description);

						ArrayList<MediaRecord> clips = new ArrayList<MediaRecord>();
						playlist.setClips(clips);

						// Only direct children named clip are read. Deeper elements are ignored.
						for (int itr11 = 0; itr11 < node1.getChildNodes()
								.getLength(); itr11++) {
							Node node2 = node1.getChildNodes().item(itr11);
							if (node2.getNodeType() == Node.ELEMENT_NODE
									&& node2.getNodeName().equals("clip")) {
								// The id, title and tdur attributes are required: getNamedItem
								// returns null when one is missing, so getNodeValue throws and
								// aborts the whole parse. tver defaults to "", and partner and
								// allow_download default to null.
								String name = node2.getAttributes()
										.getNamedItem("id").getNodeValue();
								String mytitle = node2.getAttributes()
										.getNamedItem("title").getNodeValue();
								String label = node2.getAttributes()
										.getNamedItem("tver") != null ? node2
										.getAttributes().getNamedItem("tver")
										.getNodeValue() : "";
								String tdur = node2.getAttributes()
										.getNamedItem("tdur").getNodeValue();
								String url = node2.getAttributes()
										.getNamedItem("partner") != null ? node2
										.getAttributes().getNamedItem("partner")
										.getNodeValue() : null;
								String enabled = null;
								if (node2.getAttributes().getNamedItem(
										"allow_download") != null) {
									enabled = node2.getAttributes()
											.getNamedItem("allow_download")
											.getNodeValue();
								}
								MediaRecord video = new MediaRecord();
								video.setName(name);
								video.setTitle(mytitle);
								video.setLabel(label);
								video.setUrl(url);
								// The code starts at 0, so an empty tdur keeps 0, and tdur="125"
								// sets it to 125.
								video.setCodeFromNumber(0);
								video.setEnabledFromString(enabled);
								if (tdur.length() > 0) {
									try {
										video.setCodeFromNumber(Integer
												.parseInt(tdur));
									} catch (Exception e) {
										// not a number: the value stays 0
									}
								}
								clips.add(video);
							}
						}

						// The clips list is already attached to the playlist, so this size check
						// decides whether the playlist is kept at all.
						if (clips.size() != 0) {
							playlistResp.getPlaylists().add(playlist);
						}
					}
					node1 = node1.getNextSibling();
				}
			}
			result = true;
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
