/*
 * Turns an XML progress reply into either a status string or a playable stream URL. The reply is
 * parsed into a DOM once. An error element yields "error", an incomplete job yields its
 * percentage, and a complete one yields a URL assembled from several element values, with app and
 * session ids appended. Required elements are read through item(0).getFirstChild(), so an absent
 * or empty one throws NullPointerException.
 */
package com.obbeno.service;

import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlStreamParser {
	public static String parseStreamXml(String xmlData, int settingProfile,
			int networkType, boolean secured, String appId, String appVersion,
			String appSession, String vidSessId) throws IOException,
			ParserConfigurationException, SAXException {
		String streamUrl = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parsed response where the parser allows it
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = factory.newDocumentBuilder();
		InputSource is = new InputSource();

		is.setCharacterStream(new StringReader(xmlData));
		Document doc = db.parse(is);
		NodeList errorNode = doc.getElementsByTagName("error");
		// An error element anywhere in the document takes priority over all other fields.
		if (errorNode.getLength() != 0) {
			streamUrl = "error";
		} else {
			NodeList node = doc.getElementsByTagName("complete");
			String complete = node.item(0).getFirstChild().getNodeValue();
			// Only the exact text "false" means incomplete, and any other value is treated as
			// complete. Without a percentagedone element, the result is "0%".
			if (complete.equals("false")) {
				if (doc.getElementsByTagName("percentagedone").getLength() == 0) {
					streamUrl = "0%";
				} else {
					streamUrl = doc.getElementsByTagName("percentagedone")
							.item(0).getFirstChild().getNodeValue();
				}
			} else {
				int profileForWhole = Integer.valueOf(
						doc.getElementsByTagName("profileforwhole").item(0)
								.getFirstChild().getNodeValue()).intValue();
				// The server profile is capped at settingProfile, and then networkType 2 or 3
				// overrides the cap outright. For example, profileforwhole 5 with settingProfile 4
				// gives 4, or 3 if networkType is 2, or 2 if it is 3.
				if (profileForWhole > settingProfile)
					profileForWhole = settingProfile;
				if (networkType == 2) {
					profileForWhole = 3;
				} else if (networkType == 3) {
					profileForWhole = 2;
				}
				String np = "";
				// The suffix comes from tdirforwhole: ".np" if it contains "np", else ".an" if it
				// contains "an", else empty. "np" is checked first, so a value holding both gets
				// ".np".
				int npIdx = doc.getElementsByTagName("tdirforwhole").item(0)
						.getFirstChild().getNodeValue().indexOf("np");
				if (npIdx != -1) {
					np = ".np";
				} else {
					if (doc.getElementsByTagName("tdirforwhole").item(0)
							.getFirstChild().getNodeValue().indexOf("an") != -1) {
						np = ".an";
					}
				}

				// The urlpath value passes through CommonUtils.switchCdnHost with the secured flag
				// before the optional host rewrite below.
				String domain = CommonUtils.switchCdnHost(doc
						.getElementsByTagName("urlpath").item(0)
						.getFirstChild().getNodeValue(), secured);
				if (AppConfig.thumbnailCdnEnabled) {
					try{
					// The rewrite is skipped when the host already contains ".cdn.obbeno.".
					// replace() changes every occurrence.
					if(domain.indexOf(".cdn.obbeno.")==-1)
					 domain = domain.replace(".obbeno.com", ".cdn.obbeno.com");
					}catch (Exception e) {
					}
				}
				// The result has the shape domain/tdir/prefix + "w_" + profile + suffix + ".3gp" +
				// args; for example, "d/t/pw_2.np.3gp?a".
				streamUrl = domain
						+ "/"
						+ doc.getElementsByTagName("tdirforwhole").item(0)
								.getFirstChild().getNodeValue()
						+ "/"
						+ doc.getElementsByTagName("prefixforwhole").item(0)
								.getFirstChild().getNodeValue()
						+ "w_"
						+ profileForWhole
						+ np
						+ ".3gp"
						+ doc.getElementsByTagName("args").item(0)
								.getFirstChild().getNodeValue();
				// parsing and updating streamurl with appsession,appid and
				// version
				streamUrl = streamUrl + "&appid=" + appId;
				// These values are concatenated as given, without URL encoding, each after an '&'.
				streamUrl = streamUrl + "&appver=" + appVersion;
				streamUrl = streamUrl + "&appsession=" + appSession;
				streamUrl = streamUrl + "&vidsessid=" + vidSessId;
				NodeList tagList = doc.getElementsByTagName("tur");
				// An optional tur element is appended after a "###" separator, as in
				// "...&vidsessid=v###t", so the URL alone is the text before "###".
				if (tagList != null && tagList.getLength() > 0){
				String nodeNP = tagList.item(0).getFirstChild()
						.getNodeValue();
				streamUrl = streamUrl +"###"+ nodeNP;
				}
			}
		}
		return streamUrl;
	}
}
