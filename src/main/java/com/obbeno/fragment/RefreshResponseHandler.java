/*
 * Handles the reply to a pull-to-refresh request for SearchFragment2. onSuccess sets the
 * fragment's title from the first title element, replaces fragment.items with one MediaRecord per
 * item element, then calls search with app.clipID. onFailure clears app.clipID. onFinish resets
 * startIndex to the new item count before redrawing the list and closing the refresh header and
 * loading dialog. All work is skipped while fragment.mainActivity is null.
 */
package com.obbeno.fragment;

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

import com.obbeno.cache2.MediaRecord;

/**
 * Used to handle the response from the refresh request. (After a pull to
 * refresh).
 */
final class RefreshResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
	final SearchFragment2 fragment;

	RefreshResponseHandler(SearchFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public final void onStart() {

	}

	// Parses the returned page and replaces the list's items with it.
	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String responseBody) {
		if (fragment.mainActivity != null) {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();

			try {
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				Document document = documentBuilder
						.parse(new InputSource(new StringReader(responseBody)));

				// getElementsByTagName searches the whole document in order, and item titles use
				// the same tag, so the page title has to come before every item. If there is no
				// title at all, item(0) is null and the exception lands in the last catch. The
				// list then stays as it was, because clearing comes later.
				NodeList titleNodeList = document.getElementsByTagName("title");
				Node titleNode = titleNodeList.item(0).getFirstChild();

				fragment.titleView.setText(titleNode.getNodeValue());
				NodeList nodeList = document.getElementsByTagName("item");

				// Because clearing happens only after the title is read, a failed title lookup
				// keeps the old rows. From this point on, an exception midway leaves a partly
				// rebuilt list.
				fragment.items.clear();
				for (int i = 0; i < nodeList.getLength(); i++) {

					MediaRecord item = new MediaRecord();

					Node currentNode = nodeList.item(i);
					currentNode = currentNode.getFirstChild();

					while (currentNode != null) {
						// Only element children carry the item's fields
						if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
							if (currentNode.getNodeName().equals("id")) {
								Node child = currentNode.getFirstChild();
								if (child != null)
									item.setName(child.getNodeValue());
							} else if (currentNode.getNodeName().equals("avp")) {
								Node child = currentNode.getFirstChild();
								if (child != null)
									item.setUrl(child.getNodeValue());
							} else if (currentNode.getNodeName().equals(
									"title")) {
								Node child = currentNode.getFirstChild();
								String title = "";
								// Concatenates all child values, as AppendResponseHandler does, so
								// that split text or CDATA nodes form one title.
								while (child != null) {
									title += child.getNodeValue();
									child = child.getNextSibling();
								}
								item.setTitle(title);
							} else if (currentNode.getNodeName()
									.equals("tdur")) {
								Node child = currentNode.getFirstChild();
								// A non-numeric tdur throws, ending the loop and skipping the
								// search call below.
								if (child != null)
									item.setCount(Integer.parseInt(child
											.getNodeValue()));
							} else if (currentNode.getNodeName()
									.equals("tver")) {
								Node child = currentNode.getFirstChild();
								if (child != null)
									item.setLabel(child.getNodeValue());
							} else if (currentNode.getNodeName().equals(
									"allow_download")) {
								Node child = currentNode.getFirstChild();
								if (child != null)
									item.setEnabledFromString(child
											.getNodeValue());
							}
						}
						currentNode = currentNode.getNextSibling();
					}

					fragment.items.add(item);
				}

				// This runs only once every item has parsed, so search sees the complete new list.
				fragment.search(fragment.app.clipID);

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
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		if (fragment.mainActivity != null) {
			error.printStackTrace();
			if (responseBody == null) {
				responseBody = "request failed,statusCode:" + statusCode
						+ ",Content: Return is NULL";
			} else {
				responseBody = "request failed,statusCode:" + statusCode
						+ ",Content: " + responseBody;
			}
			// Clearing clipID on failure, as the cancel listener also does, means a later
			// successful refresh passes null to search instead of the old clip.
			fragment.app.clipID = null;
		}
	}

	@Override
	public final void onFinish() {
		if (fragment.mainActivity != null) {
			// Resets the paging offset to the rebuilt list's size, e.g. 15 parsed items make the
			// next load-more request start at 15. After a failure it keeps the current list size.
			fragment.startIndex = fragment.items.size();
			fragment.adapter.notifyDataSetChanged();
			fragment.refreshView.onHeaderRefreshComplete();
			fragment.loadingDialog.dismiss();
		}
	}
}
