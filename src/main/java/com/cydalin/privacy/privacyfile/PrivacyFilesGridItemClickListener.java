/*
 * Opens the screen that matches a tapped category cell, using the same position numbering as
 * PrivacyFilesGridAdapter, and logs a page-view analytics event for each one. Image and video open
 * HiddenBucketsGridActivity with a media type extra. Contacts, calls and messages open
 * PrivacyContactsMainActivity on tabs 2, 1 and 0. For calls and messages, the unread flag is
 * cleared before the grid adapter is refreshed, which is how that cell's badge is taken down.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.data.SmsController;

class PrivacyFilesGridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Provides the Context for each intent and the categoryAdapter that is refreshed after a badge
     * flag is cleared.
     */
    final PrivacyFilesGridActivity activity;

    PrivacyFilesGridItemClickListener(PrivacyFilesGridActivity fileActivity) {
        activity = fileActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // One Intent is filled per branch. Positions outside 0 to 4, including the filler cell 5,
        // fall to default and open nothing.
        Intent intent = new Intent();
        
        switch (position) {
        default:
            break;
        case 0: //image
        	intent.setClass(activity, HiddenBucketsGridActivity.class);
            intent.putExtra("INTENT_KEY_MEDIA_TYPE", MediaType.IMAGE.getValue());
            activity.startActivity(intent);
            com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyPhoto_Viewed");
            break;

        case 1: //video
        	intent.setClass(activity, HiddenBucketsGridActivity.class);
            intent.putExtra("INTENT_KEY_MEDIA_TYPE", MediaType.VIDEO.getValue());
            activity.startActivity(intent);
            com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyVideo_Viewed");
            break;

        case 2: //contacts
        	intent.setClass(activity, PrivacyContactsMainActivity.class);
            intent.putExtra("INTENT_KEY_TAB_INDEX", 2);
            activity.startActivity(intent);
            com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyContacts_Viewed");
            break;

        case 3: //call   
            intent.setClass(activity, PrivacyContactsMainActivity.class);
            intent.putExtra("INTENT_KEY_TAB_INDEX", 1);
            // Cleared before notifyDataSetChanged below, so the redrawn calls cell reads false and
            // does not set its badge.
            CallManager.getInstance().setHasMissedCall(false);
            activity.startActivity(intent);
            com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyCall_Viewed");
            activity.categoryAdapter.notifyDataSetChanged();
            break;

        case 4: //msg
            intent.setClass(activity, PrivacyContactsMainActivity.class);
            intent.putExtra("INTENT_KEY_TAB_INDEX", 0);
            // Same order as the calls branch: clear the flag first, then refresh, so the messages
            // badge is not shown again.
            SmsController.getInstance().setHasUnreadSms(false);
            activity.startActivity(intent);
            com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyMsg_Viewed");
            activity.categoryAdapter.notifyDataSetChanged();
            break;
        }
    }

}
