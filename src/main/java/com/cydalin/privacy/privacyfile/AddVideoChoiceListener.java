/*
 * Handles the video choice dialog. Item 0 logs a gallery event and opens the library; item 1 logs
 * a camera event and calls recordVideo on the parent's activity.
 */
package com.cydalin.privacy.privacyfile;

import android.content.DialogInterface;

import com.tormerio.app.analytics.Analytics;

class AddVideoChoiceListener implements DialogInterface.OnClickListener {

    final AddMediaClickListener parent;

    AddVideoChoiceListener(AddMediaClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other index does nothing, so the video choice array must list the library first and
        // recording second.
        switch (which) {
            case 0:
                Analytics.logEvent("Btn_FromVideoGallery_Clicked");
                parent.activity.openLibrary();
                break;
            case 1:
                Analytics.logEvent("Btn_TakeVideo_Clicked");
                parent.activity.recordVideo();
                break;
        }
    }
}
