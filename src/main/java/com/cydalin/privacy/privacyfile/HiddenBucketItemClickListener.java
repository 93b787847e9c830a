/*
 * Opens BucketMediasGridActivity for a tapped hidden folder, then logs a page-view event. The
 * intent extras carry the folder's paths, its folder name as the title, a private flag of true and
 * the activity's media type value.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.data.MediaFolder;
import com.cydalin.privacy.data.MediaType;
import com.tormerio.app.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class HiddenBucketItemClickListener implements AdapterView.OnItemClickListener {

    final HiddenBucketsGridActivity activity;

    HiddenBucketItemClickListener(HiddenBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes activity.buckets, the same list the adapter shows.
        List pathList = ((MediaFolder) activity.buckets.get(position)).getPaths();
        Intent intent = new Intent(activity, BucketMediasGridActivity.class);

        // The cast needs getPaths to return an ArrayList at run time; otherwise it throws
        // ClassCastException.
        intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList<String>) pathList);
        // The title is the last segment of the folder name, so "/data/hidden/Trip" gives "Trip".
        intent.putExtra("INTENT_KEY_TITLE", new File(((MediaFolder) activity.buckets.get(position)).getName()).getAbsoluteFile().getName());
        // true marks the folder as private; the library grid's listener sends false.
        intent.putExtra("INTENT_KEY_IS_PRIVATE", true);
        // The type is sent in its getValue form, not as the enum itself.
        intent.putExtra("INTENT_KEY_MEDIA_TYPE", activity.mediaType.getValue());
        // It is started without a request code, so no result comes back here, unlike the library
        // grid.
        activity.startActivity(intent);
        // The event is logged after the activity starts, and only the media type picks its
        // name.
        if (activity.mediaType == MediaType.VIDEO) {
            Analytics.logEvent("Page_PrivacyVideoList_Viewed");
        } else {
            Analytics.logEvent("Page_PrivacyPhotoList_Viewed");
        }


    }
}
