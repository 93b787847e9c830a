/*
 * Builds the title, subtitle and text size shown for a privacy level from app resources, using the
 * application context read once when the class loads. forLevel returns a new object on each call.
 * The three SAFE levels share one text size and have subtitles, while NONE, DANGER and EXCELLENT
 * get an empty subtitle and their own sizes.
 */
package com.cydalin.privacy.home;

import android.content.Context;

import com.tormerio.app.framework.BaseApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyLevel;

class LevelText
{
    public String title;
    public String subtitle;
    public float textSize;

    /**
     * Read when the class initializes, so BaseApplication.getContext must already return a context
     * the first time LevelText is used.
     */
    private static final Context appContext = BaseApplication.getContext();

    /**
     * Private, so forLevel is the only way to get an instance.
     */
    private LevelText()
    {
    }

    static LevelText forLevel( PrivacyLevel level )
    {
        LevelText levelText = new LevelText();
        // A PrivacyLevel constant not listed here leaves title and subtitle null and textSize 0,
        // and a null level makes the switch throw NullPointerException.
        switch ( level )
        {
            case NONE:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_scanning );
                levelText.subtitle = "";
                // getDimension returns the size already converted to pixels, as a float.
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_scanning_text_size );
                break;
            case DANGER:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_danger );
                levelText.subtitle = "";
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_danger_text_size );
                break;
            case SAFE_LOW:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_low );
                levelText.subtitle = appContext.getResources().getString( R.string.privacy_level_low_sub );
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_safe_text_size );
                break;
            case SAFE_MIDDLE:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_middle );
                levelText.subtitle = appContext.getResources().getString( R.string.privacy_level_middle_sub );
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_safe_text_size );
                break;
            case SAFE_HIGH:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_high );
                levelText.subtitle = appContext.getResources().getString( R.string.privacy_level_high_sub );
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_safe_text_size );
                break;
            case EXCELLENT:
                levelText.title = appContext.getResources().getString( R.string.privacy_level_excellent );
                levelText.subtitle = "";
                levelText.textSize = appContext.getResources().getDimension( R.dimen.privacy_level_excellent_text_size );
                break;
        }

        return levelText;
    }
}
