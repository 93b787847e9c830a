/*
 * Click handler that forwards every tap to MainActivity.openRecommendedApps, ignoring which view
 * was clicked.
 */
package com.cydalin.privacy.home;

import android.view.View;

class RecommendedAppsClickListener implements View.OnClickListener
{
    final MainActivity activity;

    RecommendedAppsClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        // Each click calls openRecommendedApps with a fixed false argument.
        activity.openRecommendedApps( false );
    }
}
