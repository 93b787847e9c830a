package com.cydalin.privacy.home;

import android.view.View;

class ActivityLockClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ActivityLockClickListener( MainActivity activity )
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
