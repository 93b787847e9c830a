/*
 * Click handler for a media preview page; it uses the adapter's context both to check for a player
 * and to start it for the file at path.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydalin.privacy.PMApplication;

import java.io.File;

/**
 * Plays the hidden video of a preview page in a video player. The type is given, because the
 * hidden file ends in ".pmd".
 */
class PreviewImageClickListener implements View.OnClickListener {

    final MediaPreviewPagerAdapter adapter;
    final String path;

    PreviewImageClickListener(MediaPreviewPagerAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Like the camera, the player must not re-lock the session on the way back.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        // Without a matching app the click does nothing and the capturing flag stays unset; the
        // flag is set only right before a launch.
        if (intent.resolveActivity(adapter.context.getPackageManager()) != null) {
            PMApplication.getInstance().setCapturingMedia(true);
            adapter.context.startActivity(intent);
        }
    }
}
