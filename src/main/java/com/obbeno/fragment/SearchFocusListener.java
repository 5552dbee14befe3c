/*
 * When the search field gains focus, asks the fragment's input method manager to toggle the soft
 * keyboard, which flips its current state rather than forcing it open. Losing focus does nothing.
 */
package com.obbeno.fragment;

/**
 * An onFocusListener callback for the search text field.
 */
final class SearchFocusListener implements android.view.View.OnFocusChangeListener {

    final HomeTabsFragment fragment;

    SearchFocusListener(final HomeTabsFragment args) {
        fragment = args;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.inputMethodManager
                    .toggleSoftInput(0,
                    android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
