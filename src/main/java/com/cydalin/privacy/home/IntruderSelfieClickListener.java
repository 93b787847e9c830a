/*
 * Opens the tapped selfie in ImagePreviewActivity and waits for a result with request code 1. It
 * passes the tapped position, the activity's full selfie list and an intruder flag.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.privacyfile.ImagePreviewActivity;

import java.util.ArrayList;

class IntruderSelfieClickListener implements AdapterView.OnItemClickListener {

    final IntruderSelfieActivity activity;
    IntruderSelfieClickListener(IntruderSelfieActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("INTENT_KEY_MEDIA_INDEX", position);
        // The cast needs activity.selfies to be an ArrayList at runtime, or a ClassCastException
        // is thrown.
        intent.putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", (ArrayList<String>)activity.selfies);
        intent.putExtra("INTENT_KEY_IS_INTRUDER_SELFIE", true);
        activity.startActivityForResult(intent, 1);
    }
}
