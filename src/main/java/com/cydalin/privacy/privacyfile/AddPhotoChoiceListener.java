/*
 * Handles the photo choice dialog. Item 0 logs a gallery event and opens the library; item 1 logs
 * a camera event and calls takePhoto on the parent's activity.
 */
package com.cydalin.privacy.privacyfile;

import android.content.DialogInterface;

import com.tormerio.app.analytics.Analytics;

class AddPhotoChoiceListener implements DialogInterface.OnClickListener {

    final AddMediaClickListener parent;

    AddPhotoChoiceListener(AddMediaClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any other index does nothing, so the photo choice array must list the library first and
        // the camera second.
        switch (which) {
            case 0:
                Analytics.logEvent("Btn_FromPhotoGallery_Clicked");
                parent.activity.openLibrary();
                break;
            case 1:
                Analytics.logEvent("Btn_TakePhoto_Clicked");
                parent.activity.takePhoto();
                break;
        }
    }
}
