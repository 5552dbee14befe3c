/*
 * Handles the server response listing a train's videos. The XML body is parsed into one VideoInfo
 * per item element, keeping its id as cid, its title text as caption and its tver. The list is
 * shuffled into the AdQueue, the frame's player is started on the queue's current entry and a
 * Flurry event is logged. An empty list, any parse or runtime error, or an HTTP failure clears the
 * launching flag and unlocks the screen; an HTTP failure also shows a network or data toast.
 * onFinish closes the frame's loading dialog in every case.
 */
package com.obbeno.fragment;

import android.widget.Toast;

import com.obbeno.adqueue.AdQueue;
import com.obbeno.analytics.FlurryReporter;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.cache2.VideoInfo;
import com.obbeno.player.VideoItemRegistry;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/***
 * Parses the list of videos for a train and starts playing it.
 */
final class TrainResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final PlayerFrame frame;

    TrainResponseHandler(final PlayerFrame args) {
        frame = args;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, java.lang.String content) {

        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so that no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // The parser does not support this feature
        }
        try {
            final NodeList items = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(content)))
                    .getElementsByTagName("item");
            final List<VideoInfo> list = new ArrayList<VideoInfo>();
            Node elem, text;
            VideoInfo info;
            // Each item becomes a VideoInfo and is added to the list even if it has none of the
            // three child elements.
            for (int i = 0; i < items.getLength(); i++) {
                info = new VideoInfo();
                elem = items.item(i).getFirstChild();
                while (elem != null) {
                    // Only element children count, so whitespace text nodes between them are
                    // skipped.
                    if (elem.getNodeType() == Node.ELEMENT_NODE) {
                        if (elem.getNodeName().equals("id")) {
                            // The first child is read directly, so an empty id element throws a
                            // NullPointerException, which the last catch handles by undoing the
                            // launch.
                            info.getValues().put("cid",
                                                 elem.getFirstChild().getNodeValue());
                        } else if (elem.getNodeName().equals("title")) {
                            // Joins every child node value, so a title split into nodes such as "A
                            // " and "B" becomes "A B".
                            java.lang.String caption = "";
                            text = elem.getFirstChild();
                            while (text != null) {
                                caption += text.getNodeValue();
                                text = text.getNextSibling();
                            }
                            info.getValues().put("caption", caption);
                        } else if (elem.getNodeName().equals("tver")) {
                            info.getValues().put("tver", elem
                                    .getFirstChild().getNodeValue());
                        }
                    }
                    elem = elem.getNextSibling();
                }
                list.add(info);
            }
            // With no items there is nothing to play, so the launch is undone before any player
            // setup.
            if (list.size() == 0) {
                PlayerFrame.launching = false;
                frame.lockScreen(false);
                return;
            }

            // The player is set up, the queue reinitialised and the registry emptied before the
            // new list is added, so the current entry is read only after this list is queued.
            frame.initPlayer();
            AdQueue.getInstance().initialize(true, frame.getApplicationContext());
            VideoItemRegistry.getInstance().getItems().clear();
            AdQueue.getInstance().addShuffled(list);
            frame.videoInfo = AdQueue.getInstance().getCurrent();
            frame.startCachedPage();

            final Map<java.lang.String, java.lang.String> params
                    = new HashMap<java.lang.String, java.lang.String>();
            // The event is sent with an empty parameter map.
            FlurryReporter.logEvent("launch_train", params);

        } catch (ParserConfigurationException exception) {
            // All four catches undo the launch the same way: they clear the flag and unlock the
            // screen after printing the trace.
            exception.printStackTrace();
            PlayerFrame.launching = false;
            frame.lockScreen(false);
        } catch (SAXException e) {
            e.printStackTrace();
            PlayerFrame.launching = false;
            frame.lockScreen(false);
        } catch (IOException e) {
            e.printStackTrace();
            PlayerFrame.launching = false;
            frame.lockScreen(false);
        } catch (Exception e) {
            e.printStackTrace();
            PlayerFrame.launching = false;
            frame.lockScreen(false);
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, java.lang.String content,
                        java.lang.Throwable error) {

        error.printStackTrace();
        ObbenoApplication app = (ObbenoApplication) (frame.getApplication());
        java.lang.String errorMsg = frame.getString(R.string.network_problem);
        // The message defaults to the network one; when the application reports an active
        // connection, the failure is shown as a data-fetch problem instead, e.g. a server error
        // while online.
        if (app != null && app.isNetActive()) {
            errorMsg = frame.getString(R.string.get_data_failed);
        }
        CustomToast.makeCustomToast(frame, errorMsg, Toast.LENGTH_LONG).show();
        PlayerFrame.launching = false;
        frame.lockScreen(false);

    }

    @Override
    public final void onStart() {
        // NOOP
    }

    @Override
    public final void onFinish() {
        // Runs after success or failure, so the loading dialog closes even when the launch was
        // undone.
        frame.loadingDialog.dismiss();
    }
}
