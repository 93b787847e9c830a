package com.cydalin.privacy.appprotect;

/**
 * The callback when the {@code SearchBar} is closed or when the search text is changed.
 */
public interface SearchCallback {

    /**
     * Notifies the listener that the {@code SearchBar} has been closed.
     */
    void onSearchClosed();

    /**
     * Notifies the listener that the search text in the {@code SearchBar} has been changed.
     *
     * @param text The new search text.
     */
    void onSearchTextChanged(String text);
}
