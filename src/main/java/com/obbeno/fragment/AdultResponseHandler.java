/*
 * Handles the reply to a request whose results replace the owner's video list. onSuccess parses
 * each content element of the XML into a MediaRecord, reads the isAdult flag into owner.hasMore
 * and advances page. onFailure shows a toast and clears hasMore. onFinish runs after either one:
 * it dismisses the progress dialog, then either opens the save-search dialog or refreshes the list
 * and closes the pull-to-refresh header. Each callback leaves the owner untouched when
 * mainActivity is null.
 */
package com.obbeno.fragment;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.MediaRecord;
import com.obbeno.util.AppConfig;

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

final class AdultResponseHandler extends TextHttpResponseHandler {
	
	final SearchFragment owner;
	
	AdultResponseHandler(final SearchFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		// When owner.mainActivity is null the reply is dropped, so neither the list nor page
		// changes.
		if (owner.mainActivity == null) {
			return;
		}
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		try {
			final DocumentBuilder db = dbf.newDocumentBuilder();
			
			final StringReader sr = new StringReader(response);
        
            final InputSource is = new InputSource(sr);
			
			final Document dom = db.parse(is);
			
			final NodeList nodelist = dom.getElementsByTagName("content");
			
			// The list is cleared before parsing, so this reply replaces the results instead of
			// appending a page as SearchResponseHandler does.
			owner.videos.clear();
			
			// Each content element becomes one MediaRecord. Its child elements are matched by
			// name, and text nodes and unknown names are skipped.
			for (int i = 0; i < nodelist.getLength(); i++) {
				
				Node rootNode = nodelist.item(i);
				
				MediaRecord mr = new MediaRecord();
				
				for (Node currentNode = rootNode.getFirstChild(); currentNode != null; currentNode = currentNode
						.getNextSibling()) {
					if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
						
						// cid and site are read only when they have a first child, so an empty one
						// leaves the record's default.
						if (currentNode.getNodeName().equals("cid") && currentNode.getFirstChild() != null) {
							mr.setName(currentNode.getFirstChild()
									.getNodeValue());
							continue;
						}
						
						if (currentNode.getNodeName().equals("site") && currentNode.getFirstChild() != null) {
							mr.setUrl(currentNode.getFirstChild().getNodeValue());
							continue;
						}
						
						// A title joins the values of all its child nodes in order: two text nodes
						// "ab" and "cd" give "abcd", and an empty title gives "".
						if (currentNode.getNodeName().equals("title")) {
							String vidTitle = "";
							
							for (Node title = currentNode.getFirstChild(); title != null; title = title
									.getNextSibling()) {
								vidTitle = vidTitle + title.getNodeValue();
								
							}
							
							mr.setTitle(vidTitle);
							
							continue;
						} else if(currentNode.getNodeName().equals("duration") && currentNode.getFirstChild() != null){
							// A duration that is not a whole number makes parseInt throw. The
							// outer catch then ends the parse, keeps the records added so far and
							// leaves page unchanged.
							mr.setCodeFromNumber(Integer.parseInt(currentNode .getFirstChild() .getNodeValue()));
							continue;
						} else if(currentNode.getNodeName().equals("tver")){
							// tver, srcSite and src are read without an empty check. An empty one
							// throws, and the outer catch ends the parse in the same way.
							mr.setLabel(currentNode .getFirstChild() .getNodeValue());
							continue;
						} else if (currentNode.getNodeName().equals("srcSite")) {
							mr.setTag(currentNode.getFirstChild().getNodeValue());
							continue;
							} else if(currentNode.getNodeName().equals("src")) {
								mr.setPath(currentNode.getFirstChild().getNodeValue());
								continue;
						} 
					}
				}
				
				owner.videos.add(mr);
			}
			
			// Read the isAdult flag
			try {
				// Only the first isAdult element counts, and only the exact text "true" sets
				// hasMore. A missing or empty element throws and falls into the catch, which
				// clears it.
				String hasMore = dom.getElementsByTagName("isAdult").item(0).getFirstChild().getNodeValue();
				if (hasMore.equals("true")) {
					owner.hasMore = true;
				} else {
					owner.hasMore = false;
				}
			} catch (Exception e) {
				owner.hasMore = false;
			}
			
			// Outside test mode hasMore ends up false whatever the reply says, so the hasMore
			// check in onFinish fails.
			if (!AppConfig.testMode) {
				owner.hasMore = false;
			}
			
			// page advances only after every content element has been parsed without an exception.
			owner.page++;
			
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
	public final void onFailure(int statusCode, Header[] headers,
			String content, Throwable throwable) {
		String error = "";
		// The trace is printed before the attachment check, so it is logged even when the rest of
		// the callback is skipped.
		throwable.printStackTrace();
		
		if (owner.mainActivity == null) {
			return;
		}
		
		// Clearing hasMore makes onFinish skip the save-search dialog and refresh the list.
		owner.hasMore = false;
		ObbenoApplication app = (ObbenoApplication) owner.getActivity()
				.getApplication();
		String message = owner.getString(R.string.network_problem);
		// An active network points the toast at a failed data request. Otherwise, or when app is
		// null, the toast names a network problem.
		if (app != null && app.isNetActive()) {
			message = owner.getString(R.string.get_data_failed);
		}
		
		CustomToast.makeCustomToast(owner.getActivity(), message,
				Toast.LENGTH_LONG).show();
		
		if (content == null) {
			error = "request failed,statusCode:" + statusCode + ","
					+ "Content: " + "Return is NULL";
		} else {
			error = "request failed,statusCode:" + statusCode
					+ "," + "Content: " + content;
		}
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFinish() {
		if (owner.mainActivity == null) {
			return;
		}
		// The progress dialog is dismissed on success and on failure alike.
		owner.progressDialog.dismiss();
		// The save-search dialog needs all three conditions: no adult default saved, hasMore set
		// by an isAdult "true" reply in test mode, and adult access on. In any other case the list
		// is refreshed here directly.
		if (!(owner.app.accessAdultDefault()) && owner.hasMore && owner.app.accessAdult()) {
			owner.showSaveSearchDialog();
		} else {
			owner.adapter.notifyDataSetChanged();
        	owner.pullRefreshView.onHeaderRefreshComplete();
		}
	}
}
