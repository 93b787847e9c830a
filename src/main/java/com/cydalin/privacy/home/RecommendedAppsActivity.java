/*
 * Presents the apps that SecurityRater suggests locking, in an expandable list with a lock-all
 * button, over a blurred screenshot taken from MainActivity. The INTENT_KEY_IS_FIRST_SCANNED extra
 * chooses one of two layouts. In onStart it also decides whether the subtitle is hidden and the
 * title restyled. Package names collected from the suggestions go, together with the app list, to
 * AppLockExpandableAdapter, which also gets the lock-all button and its text view. Back, skip and
 * background taps each route to dismiss or to a dedicated listener.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.SecurityRater;

import java.util.ArrayList;
import java.util.List;

public class RecommendedAppsActivity extends com.tormerio.app.framework.activity.BaseActivity{
    private static final String TAG = RecommendedAppsActivity.class.getName();

    private AppLockExpandableAdapter appsAdapter;

    /**
     * suggestedApps holds ApplicationInfo items, and recommendedPackages holds their package names
     * in the same order.
     */
    List suggestedApps;
    List recommendedPackages;

    boolean isFirstScan = false;

    /**
     * Finishes with no enter animation and a long fade-out for this screen.
     */
    final void dismiss() {
        finish();
        overridePendingTransition(0, R.anim.fade_out_long);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.tormerio.commons.utils.AppLogger.debug(TAG, "onCreate");

        Intent intent = getIntent();
        isFirstScan = intent.getBooleanExtra("INTENT_KEY_IS_FIRST_SCANNED", false);

        if(isFirstScan) {
            setContentView(R.layout.activity_suggest_lock_first);
        } else {
            setContentView(R.layout.activity_suggest_lock_not_first);
            // Only the non-first layout gets a tap-to-close background. The first-scan layout has
            // no such handler set here.
            RelativeLayout alphaLayout = (RelativeLayout)findViewById(R.id.suggest_background_alpha);
            alphaLayout.setOnClickListener(new RecommendedAppsCloseListener(this));
        }

        ImageView blurredImage = (ImageView)findViewById(R.id.blurred_image);
        // When no screenshot is available, the image keeps whatever its layout defines.
        if(MainActivity.getScreenshot() != null)
            blurredImage.setImageBitmap(MainActivity.getScreenshot());

        ExpandableListView listView = (ExpandableListView)findViewById(R.id.suggest_app_lock_list_view);
        suggestedApps = SecurityRater.getInstance().getSuggestedApps();

        recommendedPackages = new ArrayList();
        for(ApplicationInfo item : (List<ApplicationInfo>) suggestedApps) {
            recommendedPackages.add(item.packageName);
        }

        LinearLayout lockAllBtn = (LinearLayout)findViewById(R.id.lock_all_button);

        // A list size never goes below zero, so this branch means there are no suggestions. The
        // button is then greyed out and disabled.
        if(recommendedPackages.size() <= 0) {
            lockAllBtn.setBackgroundResource(R.drawable.blue_btn_disable);
            lockAllBtn.setEnabled(false);
        } else {

            if(isFirstScan) {
                // Logged only on a first scan, and only when at least one app is suggested.
                com.tormerio.app.analytics.Analytics.logEvent("FirstRecommendApp", "number", String.valueOf(suggestedApps.size()));
            }

            lockAllBtn.setBackgroundResource(R.drawable.blue_btn_bg);
            lockAllBtn.setEnabled(true);
        }
        // The listener is attached in both cases. A disabled view does not deliver clicks.
        lockAllBtn.setOnClickListener(new RecommendedAppsConfirmListener(this));

        TextView lockAllBtnTxt = (TextView)findViewById(R.id.lock_all_button_text);
        lockAllBtnTxt.setText(getResources().getString(R.string.button_title_all));

        TextView skipBtnTxt = (TextView)findViewById(R.id.skip_button);
        skipBtnTxt.setOnClickListener(new RecommendedAppsDismissListener(this));

        appsAdapter = new AppLockExpandableAdapter(this, listView, lockAllBtn, lockAllBtnTxt);
        listView.setAdapter(appsAdapter);
        appsAdapter.setData(suggestedApps, recommendedPackages);

        com.tormerio.commons.utils.AppPreferences prefs = com.tormerio.commons.utils.AppPreferences.getInstance();
        boolean enableAnimation = prefs.getBoolean("PREF_KEY_ENABLE_ANIMATION", true);

        if(enableAnimation) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_short);
            animation.setFillBefore(false);
            // fillAfter keeps the button at the animation's final state once it ends.
            animation.setFillAfter(true);
            // The delay grows by 80 ms per package and caps at 1280 ms from 16 packages on. For
            // example, 5 packages start after 400 ms and 20 start after 1280 ms.
            long startOffset = recommendedPackages.size() <= 16 ? recommendedPackages.size() * 80 : 1280;
            animation.setStartOffset(startOffset);
            animation.setDuration(150);
            lockAllBtn.startAnimation(animation);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Back is consumed and closes through dismiss, so it gets the fade-out instead of the
        // default transition.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        com.tormerio.commons.utils.AppLogger.debug(TAG, "onStart");

        TextView title = (TextView)findViewById(R.id.suggest_app_lock_title);
        TextView subtitle = (TextView)findViewById(R.id.suggest_app_lock_subtitle);
        // Applied in onStart, so it runs again on every restart. A first scan keeps the layout's
        // own title and subtitle.
        if(isFirstScan == false) {
            subtitle.setVisibility(View.GONE);

            // New params replace the title's, with left, top and bottom margins from dimension
            // resources and no right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_left),
                    getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_top),
                    0, getResources().getDimensionPixelSize(R.dimen.suggest_app_lock_title_margin_bottom));
            title.setLayoutParams(params);
            title.setText(getResources().getString(R.string.suggest_title_not_first));
        }
    }
}
