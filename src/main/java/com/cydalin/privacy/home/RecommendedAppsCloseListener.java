/*
 * Calls dismiss on the recommended-apps activity for any click, leaving any result set earlier
 * unchanged.
 */
package com.cydalin.privacy.home;

import android.view.View;

class RecommendedAppsCloseListener implements View.OnClickListener
{
    final RecommendedAppsActivity activity;

    RecommendedAppsCloseListener( RecommendedAppsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        activity.dismiss();
    }
}
