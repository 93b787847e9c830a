/*
 * Runs a looping hint animation and waits for the user to drag the slider. A Timer fires
 * AppCoverTimerTask every 2500 ms with a finger translate and a tail scale-and-fade, each 1500 ms
 * long. AppCoverAnimationListener follows the finger animation, and AppCoverInstructionCallback
 * handles the slide. The timer is started in onCreate and cancelled in onDestroy.
 */
package com.cydalin.privacy.appprotect;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.SessionLockActivity;
import com.cydalin.privacy.view.SlideUnlockView;
import com.tormerio.commons.utils.AppPreferences;

import java.util.Timer;

/**
 * Shows how the app cover opens: a finger keeps sliding across a slider, and a real slide goes
 * on to choose the apps to cover.
 */
public class AppCoverInstructionActivity extends SessionLockActivity {

    View fingerImage;
    View tailImage;
    boolean supportsAnimation;
    AppPreferences prefs;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_cover_instruction);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_cover_btn_title);

        prefs = AppPreferences.getInstance();
        // Read once on create; an unset key counts as enabled.
        supportsAnimation = prefs.getBoolean("PREF_KEY_ENABLE_ANIMATION", true);
        fingerImage = findViewById(R.id.finger_image);
        tailImage = findViewById(R.id.tail_image);
        ((SlideUnlockView) findViewById(R.id.close_slide)).setSlideButtonListener(new AppCoverInstructionCallback(this));

        // The finger moves over 70% of the slider; the tail grows behind it and fades.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.7f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        translateAnimation.setDuration(1500);
        translateAnimation.setAnimationListener(new AppCoverAnimationListener(this));
        AnimationSet animationSet = new AnimationSet(true);
        // The tail stretches horizontally from nothing to 70% width, growing from its left edge to
        // match the finger's 70% travel, while its height stays the same.
        animationSet.addAnimation(new ScaleAnimation(0f, 0.7f, 1f, 1f));
        animationSet.addAnimation(new AlphaAnimation(1f, 0f));
        // Both animations last 1500 ms, so the tail keeps pace with the finger.
        animationSet.setDuration(1500);

        timer = new Timer();
        // The first run comes after 500 ms and then every 2500 ms, leaving about 1000 ms of
        // stillness after each 1500 ms pass.
        timer.schedule(new AppCoverTimerTask(this, translateAnimation, animationSet), 500, 2500);
    }

    @Override
    protected void onDestroy() {
        // Stops further runs so the task does not keep firing after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow finishes the screen; other items fall to the base class.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
