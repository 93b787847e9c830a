/*
 * Opens the privacy files grid screen from the main activity on any click, passing no extras and
 * ignoring the clicked view.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacy.privacyfile.PrivacyFilesGridActivity;

class PrivacyFilesClickListener implements View.OnClickListener
{
    final MainActivity activity;

    PrivacyFilesClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        Intent activityIntent = new Intent( activity, PrivacyFilesGridActivity.class );
        activity.startActivity( activityIntent );
    }
}
