/*
 * Clears the search text whenever the field gains focus. When it loses focus, it hides the
 * keyboard and reports the search as closed, provided a callback was supplied.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

    private final SearchBar bar;
    private final SearchCallback listener;

    SearchFocusChangeListener(SearchBar bar, SearchCallback listener) {
        this.bar = bar;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            bar.getSearchText().setText("");
        } else {
            // Hide the keyboard.
            bar.hideKeyboard();

            // Notify the listener.
            if (listener != null) {
                listener.onSearchClosed();
            }
        }
    }
}
