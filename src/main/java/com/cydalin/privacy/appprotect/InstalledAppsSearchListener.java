/*
 * Connects the search bar to the installed-apps activity. Closing the bar hides it, and each text
 * change reloads the list filtered by the text with surrounding whitespace removed.
 */
package com.cydalin.privacy.appprotect;

class InstalledAppsSearchListener implements SearchCallback {

    private final InstalledAppsActivity activity;

    InstalledAppsSearchListener(InstalledAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchClosed() {
        activity.hideSearchBar();
    }

    @Override
    public void onSearchTextChanged(String s) {

        // Filter with the given text.
        String trimmedText = s.trim();
        activity.refreshData(trimmedText);
    }
}
