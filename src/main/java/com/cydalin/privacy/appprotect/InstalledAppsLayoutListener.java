/*
 * Infers the soft keyboard's state from layout changes. When the root view is more than 100 pixels
 * taller than the watched view, it records the keyboard as shown. On the first layout after that
 * without the gap, it hides the search bar.
 */
package com.cydalin.privacy.appprotect;

import android.view.View;
import android.view.ViewTreeObserver;

class InstalledAppsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final InstalledAppsActivity activity;
    private final View view;

    InstalledAppsLayoutListener(InstalledAppsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int difference = view.getRootView().getHeight() - view.getHeight();
        final int softKeyboardHeight = 100;
        if (difference > softKeyboardHeight) {
            if (!activity.isKeyboardVisible) {
            }
            activity.isKeyboardVisible = true;
        } else if (activity.isKeyboardVisible) {
            activity.hideSearchBar();
            activity.isKeyboardVisible = false;
        }
    }
}
