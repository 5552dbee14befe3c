/*
 * Handles the response to the search-keys request. On success, the fragment's cached suggestion
 * list is cleared and refilled by ResponseParser. It is then shuffled and appended to the
 * adapter's items with an empty trailing entry. A failure only prints the stack trace, and
 * onFinish shows the drop-down after either outcome.
 */
package com.obbeno.fragment;

import com.obbeno.service.ResponseParser;

import java.util.Collections;

import org.apache.http.Header;

/***
 * Receives the server's search keys, fills the suggestion list and shows the drop-down when done.
 */
final class SearchKeysResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    final HomeTabsFragment fragment;

    SearchKeysResponseHandler(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, java.lang.String content) {

        // Cleared first so repeated fetches do not pile up; if parsing throws, the exception is
        // printed and processing goes on with the list as it stands.
        fragment.suggestions.clear();
        try {
            ResponseParser.parseTerms(content, fragment.suggestions);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment.suggestions.size() > 0) {
            Collections.shuffle(fragment.suggestions);
            for (int i = 0; i < fragment.suggestions.size(); i++) {
                fragment.suggestionAdapter.items.add(fragment.suggestions.get(i));
            }
            fragment.suggestionAdapter.items.add("");
        }

    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, java.lang.String content,
                        java.lang.Throwable error) {
        error.printStackTrace();
        if (content == null) {
        } else {
        }
    }

    @Override
    public final void onStart() {
        // NOOP
    }

    @Override
    public final void onFinish() {
        // Shows the drop-down after success or failure alike.
        fragment.searchField.showDropDown();
    }
}
