/*
 * Wraps an inflated EditText whose text changes go straight to a SearchCallback through
 * onTextChanged, while focus changes go through SearchFocusChangeListener. setSearchCallback()
 * must run before the user types, since it stores the callback and attaches both listeners.
 */
package com.cydalin.privacy.appprotect;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydalin.privacy.R;

/**
 * The search field of the installed apps list; every text change and the loss of focus are told
 * to the callback.
 */
public class SearchBar extends LinearLayout implements TextWatcher {

    private EditText searchText;
    private SearchCallback callback;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, then finds the text field inside it.
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this);
        searchText = (EditText) findViewById(R.id.search_text);
    }

    public void setSearchCallback(SearchCallback callback) {
        this.callback = callback;
        searchText.setOnFocusChangeListener(new SearchFocusChangeListener(this, callback));
        // Each call adds another watcher, so calling this twice reports every change twice.
        searchText.addTextChangedListener(this);
    }

    public EditText getSearchText() {
        return searchText;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token to name the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke with the whole current text, not just the change.
        callback.onSearchTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
