/*
 * Receives the response to fetchSuggestions. On success it clears the fragment's suggestions,
 * parses the response text into that list and appends each term to the adapter's items. On failure
 * it only prints the stack trace.
 */
package com.obbeno.fragment;

import com.obbeno.service.ResponseParser;

import org.apache.http.Header;

final class SuggestionsResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
    
    final HomeTabsFragment homeFragment;
    
    SuggestionsResponseHandler(HomeTabsFragment homeFragment) {
        super();
        this.homeFragment = homeFragment;
    }
    
    @Override
    public final void onSuccess(int statusCode, Header[] headers, String content) {
        // The adapter's items are appended to, not cleared, so terms from repeated responses add
        // up there.
        homeFragment.suggestions.clear();
        try {
            
            ResponseParser.parseTerms(content, homeFragment.suggestions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < homeFragment.suggestions.size(); i++) {
            homeFragment.suggestionAdapter.items.add(homeFragment.suggestions.get(i));
        }
    }
    
    @Override
    public final void onStart() {}
    
    @Override
    public final void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        error.printStackTrace();
        String ret = "request failed,statusCode:" + statusCode + ",Content: ";
        if (content == null) {
            ret = ret + "Return is NULL";
        } else {
            ret = ret + content;
        }
    }
    
    @Override
    public final void onFinish() {}
}
