/*
 * Parses an XML clip list response and replaces the current playlist's clips with it, then sets
 * loadOffset to the resulting clip count so later page requests continue from there. Items are
 * built into a new list and swapped in only as a whole. onFinish, called after either outcome,
 * clears loading so the scroll listener may fetch further pages, and refreshes the adapter, the
 * refresh header and the progress dialog when they exist.
 */
package com.obbeno.fragment;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.android.R;
import com.obbeno.cache2.MediaRecord;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class ReplaceListResponseHandler extends TextHttpResponseHandler {
	final PageFragment videoListFragment;

	ReplaceListResponseHandler(PageFragment videoListFragment) {
		this.videoListFragment = videoListFragment;
	}

	@Override
	public final void onSuccess(int responseCode, Header[] headers,
			String respString) {
		// Nothing is parsed or changed while the fragment's activity field is null.
		if (videoListFragment.activity != null) {
			final DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder db = null;
			Document dom = null;
			try {
				db = dbf.newDocumentBuilder();
				dom = db.parse(new InputSource(new StringReader(respString)));
				final NodeList items = dom.getElementsByTagName("item");
				// Records are collected in a separate list, so a failure part-way leaves the
				// playlist's existing clips untouched and skips the loadOffset update.
				final ArrayList<MediaRecord> replace = new ArrayList<MediaRecord>();
				for (int i = 0; i < items.getLength(); i++) {
					final MediaRecord item = new MediaRecord();
					for (Node node = items.item(i).getFirstChild(); node != null; node = node
							.getNextSibling()) {
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							if (node.getNodeName().equals("id")) {
								// For id and the other single-value fields only the first child
								// node is read, and an empty element leaves that field of the
								// record untouched.
								if (node.getFirstChild() != null) {
									item.setName(node.getFirstChild()
											.getNodeValue());
								}
							} else if (node.getNodeName().equals("avp")) {
								if (node.getFirstChild() != null) {
									item.setUrl(node.getFirstChild()
											.getNodeValue());
								}
							} else if (node.getNodeName().equals("title")) {
								// The title joins the values of all child nodes, so text split
								// across several text or CDATA nodes comes out whole; an empty
								// title element gives an empty string.
								String text = "";
								for (Node n = node.getFirstChild(); n != null; n = n
										.getNextSibling()) {
									text += n.getNodeValue();
								}
								item.setTitle(text);
							} else if (node.getNodeName().equals("des")) {
								if (node.getFirstChild() != null) {
									item.setSummary(node.getFirstChild()
											.getNodeValue());
								}
							} else if (node.getNodeName().equals("tdur")) {
								if (node.getFirstChild() != null) {
									// tdur is parsed as a decimal integer; any other text throws,
									// which ends the whole parse before the clips are replaced.
									item.setCodeFromNumber(Integer
											.parseInt(node.getFirstChild()
													.getNodeValue()));
								}
							} else if (node.getNodeName().equals("tver")) {
								if (node.getFirstChild() != null) {
									item.setLabel(node.getFirstChild()
											.getNodeValue());
								}
							} else if (node.getNodeName().equals(
									"allow_download")) {
								if (node.getFirstChild() != null) {
									item.setEnabledFromString(node
											.getFirstChild().getNodeValue());
								}
							}
						}
					}
					replace.add(item);
				}
				// A response with no items keeps the old clips instead of clearing the list, and
				// loadOffset is then taken from those old clips. For example, 12 parsed items give
				// a loadOffset of 12, while zero items on a list of 30 leave it at 30.
				if (replace.size() != 0) {
					videoListFragment.activity.playlists.get(videoListFragment.pageIndex).setClips(replace);
				}
				videoListFragment.loadOffset = videoListFragment.activity.playlists.get(
						videoListFragment.pageIndex).getClips().size();
			} catch (ParserConfigurationException pce) {
				pce.printStackTrace();
			} catch (SAXException se) {
				se.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFailure(int responseCode, Header[] headers,
			String respString, Throwable error) {
		error.printStackTrace();
		// This callback checks app rather than activity. It shows the network problem tip unless
		// the application reports an active network, in which case it shows the data-failed tip.
		if (videoListFragment.app != null) {
			String tip = videoListFragment.getString(R.string.network_problem);

			if (videoListFragment.app != null && videoListFragment.app.isNetActive()) {
				tip = videoListFragment.getString(R.string.get_data_failed);
			}
			CustomToast.makeCustomToast(videoListFragment.getActivity(), tip,
					Toast.LENGTH_LONG).show();

			if (respString == null) {

			} else {

			}
		}
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		if (videoListFragment.activity != null) {
			// Clearing loading here is what lets ListScrollListener request more pages again,
			// including after AppendListResponseHandler set it on a short page.
			videoListFragment.loading = false;
			if (videoListFragment.adapter != null) {
				videoListFragment.adapter.notifyDataSetChanged();
			}
			if (videoListFragment.refreshView != null) {
				videoListFragment.refreshView.onHeaderRefreshComplete();
			}
			if (videoListFragment.progressDialog != null) {
				videoListFragment.progressDialog.dismiss();
			}
		}
	}
}
