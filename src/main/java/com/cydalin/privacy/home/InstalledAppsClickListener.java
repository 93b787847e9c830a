/*
 * Opens the installed-apps screen from the main activity on any click, passing no extras. The
 * clicked view is not examined.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacy.appprotect.InstalledAppsActivity;

class InstalledAppsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    InstalledAppsClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        Intent activityIntent = new Intent( activity, InstalledAppsActivity.class );
        activity.startActivity( activityIntent );
    }
}
