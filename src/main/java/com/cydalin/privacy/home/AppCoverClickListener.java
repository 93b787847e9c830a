/*
 * Opens an app-cover screen from the main activity on any click, and a stored preference flag
 * picks which one. While the flag is unset or false the instruction screen opens; once it is true,
 * the installed-apps list opens with mode 1.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.view.View;

import com.cydalin.privacy.appprotect.AppCoverInstructionActivity;
import com.cydalin.privacy.appprotect.InstalledAppsActivity;

class AppCoverClickListener implements View.OnClickListener
{
    final MainActivity activity;

    AppCoverClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        // A missing key reads as false, so the instruction screen opens until something stores
        // true under this key.
        if ( activity.preferences.getBoolean( "PREF_KEY_APP_COVER_INSTRUCTION_UNLOCKED", false ) )
        {
            Intent activityIntent = new Intent( activity, InstalledAppsActivity.class );
            activityIntent.putExtra( "INTENT_KEY_ACTIVITY_MODE", 1 );
            activity.startActivity( activityIntent );
        }
        else
        {
            Intent activityIntent = new Intent( activity, AppCoverInstructionActivity.class );
            activity.startActivity( activityIntent );
        }
    }
}
