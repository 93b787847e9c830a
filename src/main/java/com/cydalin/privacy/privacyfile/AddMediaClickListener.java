/*
 * Handles a tap on the add button of the hidden-media grid: it logs two analytics events chosen by
 * the activity's media type, then either opens the media library at once or shows a choice dialog.
 * The dialog's selection goes to AddPhotoChoiceListener or AddVideoChoiceListener, which reach the
 * activity through this object's activity field.
 */
package com.cydalin.privacy.privacyfile;

import android.app.AlertDialog;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;
import com.tormerio.app.analytics.Analytics;

/**
 * Click handler for the add button. Both events are logged before branching, whether or not
 * the dialog is shown.
 */
class AddMediaClickListener implements View.OnClickListener {

    final HiddenBucketsGridActivity activity;
    /**
     * When false, the tap goes straight to openLibrary. When true, a list dialog lets the user
     * pick between the library and the camera.
     */
    final boolean showChoices;

    AddMediaClickListener(HiddenBucketsGridActivity activity, boolean showChoices) {
        this.activity = activity;
        this.showChoices = showChoices;
    }

    @Override
    public void onClick(View view) {
        // Any media type other than VIDEO, including IMAGE, takes the photo branch.
        if (activity.mediaType == MediaType.VIDEO) {
            Analytics.logEvent("Btn_Add_PrivacyVideo_Clicked");
            Analytics.logEvent("Page_VideoLibrary_Viewed");
            if (!showChoices) {
                activity.openLibrary();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The choice listener gets this instance so it can call back into the same
                // activity.
                builder.setItems(R.array.add_video_choice, new AddVideoChoiceListener(this));
                builder.create().show();
            }
        } else {
            Analytics.logEvent("Btn_Add_PrivacyPhoto_Clicked");
            Analytics.logEvent("Page_PhotoLibrary_Viewed");
            if (!showChoices) {
                activity.openLibrary();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(R.array.add_photo_choice, new AddPhotoChoiceListener(this));
                builder.create().show();
            }
        }
    }
}
