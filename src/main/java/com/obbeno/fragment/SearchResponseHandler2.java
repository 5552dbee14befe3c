/*
 * Handles the reply to SearchFragment2.search. It parses the text as XML and, for each avp element
 * whose a attribute is title, passes the fragment's current items and the element's first child
 * text to FragmentMainActivity.localplayVideo. A failed request clears the application's clipID.
 * Both callbacks do nothing while the fragment's mainActivity is null, and any parse or playback
 * exception is only printed.
 */
package com.obbeno.fragment;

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

final class SearchResponseHandler2 extends com.loopj.android.http.TextHttpResponseHandler {

    final SearchFragment2 owner;

    SearchResponseHandler2(SearchFragment2 searchfragment) {
        owner = searchfragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(int stateCode, Header[] headers, String response) {
        // mainActivity is set in the fragment's onCreate. Before that, the reply is dropped.
        if (owner.mainActivity != null) {
            Document dom;
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // leave entity references unexpanded
                dbf.setExpandEntityReferences(false);
                // do not load external entities or external DTDs
                disableFeature(dbf, "http://xml.org/sax/features/external-general-entities");
                disableFeature(dbf, "http://xml.org/sax/features/external-parameter-entities");
                disableFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
                DocumentBuilder builder = dbf.newDocumentBuilder();
                // lets parser the XML
                InputSource is = new InputSource(new StringReader(response));
                dom = builder.parse(is);
                // Matching is by tag name across the whole document, at any depth.
                NodeList list = dom.getElementsByTagName("avp");
                // walk the avp nodes and play each one whose "a" attribute is "title"
                for (int i = 0; i < list.getLength(); i++) {
                    if (((Element)list.item(i)).getAttribute("a").equals("title")) {
                        // An avp element with no child makes getFirstChild return null. The
                        // resulting exception lands in the last catch and ends the loop.
                        String title = list.item(i).getFirstChild().getNodeValue();
                        ((FragmentMainActivity) owner.getActivity()).localplayVideo(owner.items, title);
                    }

                }

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(int stateCode, Header[] headers, String response, Throwable throwable) {
        if (owner.mainActivity != null) {
            throwable.printStackTrace();
            // Clears the clip id only when the fragment has its activity.
            owner.app.clipID = null;
        }
    }

    @Override
    public final void onFinish() {
    }

    /**
     * Turns one parser feature off. A parser that does not know the feature throws, which is
     * ignored, so the remaining features are still tried and the builder is still created.
     */
    private static void disableFeature(DocumentBuilderFactory dbf, String feature) {
        try {
            dbf.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // feature not recognised by this parser implementation
        }
    }
}
