/*
 * Opens BucketMediasGridActivity for a tapped library folder and waits for a result with request
 * code 0. The intent carries the folder's paths, its folder name as the title, a private flag of
 * false and the media type value. It then logs a select-page event: one for VIDEO and another for
 * any other type.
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

class LibBucketItemClickListener implements AdapterView.OnItemClickListener {

    final LibBucketsGridActivity activity;

    LibBucketItemClickListener(LibBucketsGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List pathList = ((MediaFolder) activity.buckets.get(position)).getPaths();
        Intent intent = new Intent(activity, BucketMediasGridActivity.class);
        // The same ArrayList cast as the hidden grid, so getPaths must return an ArrayList.
        intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList<String>) pathList);
        intent.putExtra("INTENT_KEY_TITLE", new File(((MediaFolder) activity.buckets.get(position)).getName()).getAbsoluteFile().getName());
        intent.putExtra("INTENT_KEY_IS_PRIVATE", false);
        intent.putExtra("INTENT_KEY_MEDIA_TYPE", activity.mediaType.getValue());
        // Request code 0 routes the outcome back to this activity's result callback.
        activity.startActivityForResult(intent, 0);
        Analytics.logEvent(activity.mediaType == MediaType.VIDEO ? "Page_SelectVideo_Viewed" : "Page_SelectPhoto_Viewed");
    }
}
