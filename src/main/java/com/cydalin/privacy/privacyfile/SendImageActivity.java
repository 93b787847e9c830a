/*
 * Receives images shared from other apps and hides them. onCreate collects the image URIs from a
 * SEND or SEND_MULTIPLE intent into selectedImages, shows a progress dialog and starts a
 * background thread running ImageProcessRunnable, which is handed this activity. hideImages asks
 * MediaManager to hide each image under the name "Shared images". The success alert offers two
 * choices: running ShareAlertRunnable or finishing the activity.
 */
package com.cydalin.privacy.privacyfile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.AlertStyle;
import com.cydalin.privacy.utils.BaseLockActivity;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;

public class SendImageActivity extends BaseLockActivity {

    ProgressDialog progressDialog;
    /**
     * Starts empty, so an intent that is neither an image SEND nor an image SEND_MULTIPLE leaves
     * nothing to hide.
     */
    List selectedImages = new ArrayList();
    TextView infoView;

    void hideImages() {
        for (Object obj : selectedImages) {
            Uri uri = (Uri) obj;
            com.tormerio.commons.utils.AppLogger.debug("SendImage", "" + uri);
            // Each share URI is turned into a file path before MediaManager is asked to hide it.
            // One request is made per image, in list order.
            String imagePath = PrivacyUtils.getImagePath(uri);
            MediaManager.getInstance().requestHidePhoto(this, imagePath, "Shared images", false);
        }
    }

    void showShareSucceededAlert() {
        com.tormerio.app.analytics.Analytics.logEvent("Alert_ShareSucceeded_Viewed");
        // Confirm runs ShareAlertRunnable and cancel runs FinishActivityRunnable; both are given
        // this activity. The alert has a null title.
        AlertDialogHelper.createAlert(this, AlertStyle.ORDINARY, null,
                                                            getString(R.string.after_share_images_alert_message),
                                                            getString(R.string.after_share_images_alert_confirm_button_title),
                                                            new ShareAlertRunnable(this),
                                                            getString(R.string.after_share_images_alert_cancel_button_title),
                                                            new FinishActivityRunnable(this)).show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_image);
        Intent intentFromOtherActivity = getIntent();
        String action = intentFromOtherActivity.getAction();
        String type = intentFromOtherActivity.getType();
        // A single share carries one URI in EXTRA_STREAM. A non-image type or a null URI leaves
        // the list empty.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = (Uri) intentFromOtherActivity.getParcelableExtra("android.intent.extra.STREAM");
                if (uri != null) {
                    selectedImages = new ArrayList();
                    selectedImages.add(uri);
                }
            }
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action) && type != null && type.startsWith("image/")) {
            // A multiple share carries its URIs as a list under the same EXTRA_STREAM key, and
            // that list replaces the empty one.
            selectedImages = intentFromOtherActivity.getParcelableArrayListExtra("android.intent.extra.STREAM");
        }
        // The dialog is shown and the worker started even when no image URIs were found.
        progressDialog = ProgressDialog.show(this, getString(R.string.hiding_share_images_progress_dialog_title), getString(R.string.hiding_share_images_progress_dialog_message));
        (new Thread(new ImageProcessRunnable(this))).start();
        infoView = (TextView) findViewById(R.id.info);
    }
}
