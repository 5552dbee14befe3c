/*
 * Handles the reply to a search page request. onSuccess parses each content element of the XML
 * into a MediaRecord, appends it to the owner's videos list and then advances page. onFailure
 * shows a toast that blames either the network or the data request. onFinish runs after either
 * one, refreshes the list and dismisses the progress dialog. The parsing matches
 * AdultResponseHandler except that results are appended, tver is not read and no isAdult flag is
 * checked.
 */
package com.obbeno.fragment;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.MediaRecord;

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

final class SearchResponseHandler extends TextHttpResponseHandler {
	
	final SearchFragment owner;
	
	SearchResponseHandler(final SearchFragment owner) {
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
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			StringReader sr = new StringReader(response);
        
        	InputSource is = new InputSource(sr);
			
			Document dom = db.parse(is);
			
			NodeList nodelist = dom.getElementsByTagName("content");
			
			// Records are appended to whatever the list already holds, so successive pages
			// accumulate. An empty reply adds nothing but still advances page.
			for (int i = 0; i < nodelist.getLength(); i++) {
				
				Node rootNode = nodelist.item(i);
				
				MediaRecord mr = new MediaRecord();
				
				for (Node currentNode = rootNode.getFirstChild(); currentNode != null; currentNode = currentNode
						.getNextSibling()) {
					if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
						
						// An empty cid, site or duration element has no first child and is
						// skipped, so the record keeps its default.
						if (currentNode.getNodeName().equals("cid") && currentNode.getFirstChild() != null) {
							mr.setName(currentNode.getFirstChild()
									.getNodeValue());
							continue;
						}
						
						if (currentNode.getNodeName().equals("site") && currentNode.getFirstChild() != null) {
							mr.setUrl(currentNode.getFirstChild().getNodeValue());
							continue;
						}
						
						// A title joins the values of all its child nodes in order: text nodes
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
							// outer catch ends the parse, keeps the records already appended and
							// leaves page unchanged.
							mr.setCodeFromNumber(Integer.parseInt(currentNode .getFirstChild() .getNodeValue()));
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
		// The list is refreshed after success or failure, so rows appended by a parse that failed
		// partway are still shown.
		owner.adapter.notifyDataSetChanged();
		owner.progressDialog.dismiss();
	}
}
