/*
 * Confirms the recommended apps by returning their package names as the activity result, logging
 * analytics, starting a rescan and closing the activity. When showEnforceUsageAccessAlert returns
 * true, the result stays RESULT_CANCELED, the activity stays open and nothing is logged.
 */
package com.cydalin.privacy.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SecurityRater;
import com.tormerio.app.analytics.Analytics;

class RecommendedAppsConfirmListener implements View.OnClickListener
{
    final RecommendedAppsActivity activity;

    RecommendedAppsConfirmListener( RecommendedAppsActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( View clickedView )
    {
        // Canceled is set first, so a click stopped by the usage-access check still leaves a
        // defined result.
        activity.setResult( Activity.RESULT_CANCELED );
        if ( !PrivacyUtils.showEnforceUsageAccessAlert( activity ) )
        {
            Intent resultIntent = new Intent();
            // The names go back as a String array under this key. An empty list sends an empty
            // array with RESULT_OK.
            resultIntent.putExtra( "extra_recommended_app_package_names", (String[])activity.recommendedPackages.toArray( new String[activity.recommendedPackages.size()] ) );
            activity.setResult( Activity.RESULT_OK, resultIntent );

            // The first-scan counts and the rescan happen only when at least one package is
            // recommended.
            if ( activity.recommendedPackages.size() > 0 )
            {
                if ( activity.isFirstScan )
                {
                    Analytics.logEvent( "FirstLockApp", "number", String.valueOf( activity.recommendedPackages.size() ) );
                    // Uses float division. For example, 3 of 20 apps gives 0.15, reported as "10%
                    // ~ 40%". An empty suggestedApps gives Infinity, which lands in "above 70%".
                    float proportion = (float)activity.recommendedPackages.size() / activity.suggestedApps.size();
                    if ( proportion < 0.1 )
                    {
                        Analytics.logEvent( "FirstLockRate", "number", "under 10%" );
                    }
                    else if ( proportion >= 0.1 && proportion < 0.4 )
                    {
                        Analytics.logEvent( "FirstLockRate", "number", "10% ~ 40%" );
                    }
                    else if ( proportion >= 0.4 && proportion < 0.7 )
                    {
                        Analytics.logEvent( "FirstLockRate", "number", "40% ~ 70%" );
                    }
                    else
                    {
                        Analytics.logEvent( "FirstLockRate", "number", "above 70%" );
                    }
                }

                SecurityRater.getInstance().rescan();
            }
            activity.dismiss();

            // This viewed event is logged after dismiss, for empty and non-empty lists alike.
            if ( activity.isFirstScan )
            {
                Analytics.logEvent( "Btn_LockAll_RecommendAppFirst_Viewed" );
            }
            else
            {
                Analytics.logEvent( "Btn_LockAll_RecommendApp_Viewed" );
            }
        }
    }
}
