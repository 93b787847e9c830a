/*
 * Calls dismiss on the recommended-apps activity for any click, setting no result of its own.
 */
package com.cydalin.privacy.home;

import android.view.View;

class RecommendedAppsDismissListener implements View.OnClickListener
{
    final RecommendedAppsActivity activity;

    RecommendedAppsDismissListener( RecommendedAppsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.dismiss();
    }
}
