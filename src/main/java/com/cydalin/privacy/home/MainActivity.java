/*
 * Runs the app's home screen. onCreate builds the shield, level text, suggestion panel, button
 * bar, toolbar and navigation drawer in code, and the screen then shows the privacy level reported
 * by the SecurityRater singleton. Level changes go through changeLevelDisplay into
 * changeColorTheme and changeText, while updateSuggestPanel and configureSuggestPanel fill and
 * show up to six suggested-app icons. On a first launch with animation enabled, handleFirstLaunch
 * plays a timed scan animation whose runnables and listeners call back into this activity; while
 * it plays, isPlayingScanAnimation blocks touches and panel updates. NotificationCenter events,
 * results from started activities and window focus changes lead to rescans and level refreshes.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.ProtectionType;
import com.cydalin.privacy.appguard.AppGuard;
import com.cydalin.privacy.lockscreen.PMImageSwitcher;
import com.cydalin.privacy.lockscreen.PMTextSwitcher;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.commons.utils.DataBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Many fields are package-private, so helper classes in this package that are built with this
 * activity, such as the runnables and listeners, can reach them.
 */
public class MainActivity extends SessionLockActivity implements NotificationObserver {

    /**
     * Set once the rate alert has been scheduled after the intruder selfie hint result.
     * onActivityResult checks it, so that alert is scheduled at most once.
     */
    private static final String PREF_KEY_HINT_INTRUDER_SELFIE_ALERT_DISMISSED = "com.com.zerogravity.privacy.PREF_KEY_RATE_ALERT_SHOWN_DUE_TO_INTRUDER_SELFIE_HINT";

    private static final String LOG_TAG = "MainActivity123";

    /**
     * Fraction of the usable screen height used as the shield container's top margin. It is set in
     * onCreate and reused by startScanAnimation below Honeycomb, where View.getY is not available.
     */
    private static double shieldTopRatio;

    /**
     * Points to the first live activity. onCreate finishes any second activity created while it is
     * set, and onDestroy clears it only when it still refers to the activity being destroyed.
     */
    private static MainActivity instance = null;

    /**
     * Static, so it outlives the activity. takeScreenshot skips capture while it is non-null, and
     * removeScreenshot recycles it and clears it together with its cache file.
     */
    static Bitmap screenshot;

    /**
     * Created when the activity is constructed, so it posts to the main thread. It carries the
     * delayed rate alert and usage status runnables.
     */
    private Handler uiHandler = new Handler();
    LayoutInflater layoutInflater;
    AppPreferences preferences;

    FrameLayout container;
    FloatingShapesView movingShapesView;
    ImageView deviceAdminCheckbox;
    ShieldOuterView shieldOuterView;
    PMImageSwitcher shieldInnerSwitcher;
    PMTextSwitcher levelTextSwitcher;
    private PMTextSwitcher levelSubTextSwitcher;
    View clickableArea;
    RelativeLayout suggestPanel;
    private LinearLayout noMaskLayout;
    private TextView suggestTitle;
    private TextView suggestSubtitle;
    private LinearLayout suggestedAppsView;
    TextView scanText;
    LinearLayout navigationHeader;
    ImageView shieldSurroundingLight;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * Rows for the settings popup. Each row is a map with the keys title, hint and checkbox, which
     * showPopupMenu binds through SimpleAdapter. buildPopupItems empties and refills the list.
     */
    List popupItems = new ArrayList<>();

    private FrameLayout shieldContainer;
    private FrameLayout scanLightLayout;
    private View firstLaunchCover;
    private View rightUpperCorner;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private MenuItem settingsMenuItem;

    private FrameLayout.LayoutParams clickableLayoutParams;
    private LinearLayout buttonsView;

    /**
     * Decided once in onCreate. When it is false, the static background is used, movingShapesView
     * stays null and animation is forced off.
     */
    private boolean floatingBackgroundEnabled;
    /**
     * Set when onActivityResult shows the usage status alert. While it is set, gaining window
     * focus does not schedule RateAlertCheckRunnable.
     */
    private boolean pendingRateAlert;
    /**
     * Guards stopScanAnimation so its reset work runs once per activity.
     */
    private boolean scanAnimationTerminated;

    /**
     * The level the shield currently shows. changeLevelDisplay and changeColorTheme compare it
     * with the target level to skip redundant redraws. It is updated only after those comparisons.
     */
    com.cydalin.privacy.utils.PrivacyLevel currentLevel;

    /**
     * Cleared by openRecommendedApps. When focus returns, a set value logs a main-page view, and a
     * cleared value is simply set again without logging.
     */
    boolean shouldRefreshLevel;
    /**
     * Read from preferences and forced false when the floating background is off. It decides
     * whether the scan light views exist and whether level changes animate.
     */
    boolean animationEnabled;
    /**
     * True from startScanAnimation until onStop clears it. While it is true, touches are swallowed
     * and updateSuggestPanel does nothing.
     */
    boolean isPlayingScanAnimation;
    /**
     * Set before the capture runnable is posted, so a second takeScreenshot call made meanwhile
     * returns early.
     */
    boolean isTakingScreenshot;
    /**
     * Mirrors the last onWindowFocusChanged value. takeScreenshot and the scan-finished
     * notification handler require it to be true.
     */
    boolean windowFocused;

    /**
     * Usable screen size from PrivacyUtils. Its height, y, scales every ratio-based margin and
     * size in onCreate and in the scan animation.
     */
    private Point screenSize;

    /**
     * Styles the panel for the given level and binds up to six suggested app icons into the six
     * ImageViews created by initSuggestPanel. Each bound icon's view is tagged with its package
     * name.
     */
    private void configureSuggestPanel(com.cydalin.privacy.utils.PrivacyLevel securityLevel) {
        ApplicationInfo appInfo;
        ImageView imageView;

        int index = 0;

        AppLogger.info(LOG_TAG, "configureSuggestPanelContent: securityLevel = " + securityLevel);

        if (securityLevel == com.cydalin.privacy.utils.PrivacyLevel.DANGER) {
            noMaskLayout.setBackgroundResource(R.drawable.main_danger_btn_suggestapp);
            suggestSubtitle.setText(R.string.danger_suggestion);
            // Measures the danger text at the subtitle's current text size. If the text is wider
            // than the subtitle view, the title is hidden to make room. Before layout getWidth
            // returns 0, so any non-empty text hides the title.
            Paint paint = new Paint();
            paint.setTextSize(suggestSubtitle.getTextSize());
            if (paint.measureText(getString(R.string.danger_suggestion)) > suggestSubtitle.getWidth()) {
                suggestTitle.setVisibility(View.GONE);
            } else {
                suggestTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // Every level other than DANGER gets the safe background and subtitle, and the title
            // is always hidden there.
            noMaskLayout.setBackgroundResource(R.drawable.main_safe_btn_suggestapp);
            suggestTitle.setVisibility(View.GONE);
            suggestSubtitle.setText(R.string.safe_suggestion);
        }

        for (Object app : com.cydalin.privacy.utils.SecurityRater.getInstance().getSuggestedApps()) {
            // Stops at six because suggestedAppsView holds six children. With eight suggestions,
            // the last two are dropped.
            if (index == 6) break;
            appInfo = (ApplicationInfo) app;
            imageView = (ImageView) suggestedAppsView.getChildAt(index);
            imageView.setTag(appInfo.packageName);
            imageView.setImageDrawable(com.cydalin.privacy.data.InstalledAppManager.getInstance().getIcon(appInfo));
            index++;
        }

        // Clears slots left over from an earlier, longer list. With three suggestions, slots 3 to
        // 5 lose their tag and icon. Slots whose tag is already empty are skipped, and the tag is
        // read as a String.
        for (int i = index; i < 6; i++) {
            imageView = (ImageView) suggestedAppsView.getChildAt(i);
            if (!TextUtils.isEmpty((String) imageView.getTag())) {
                imageView.setTag(null);
                imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * The single path for showing a new level. onReceive calls it when a scan finishes, and
     * stopScanAnimation calls it when it cuts the scan short.
     */
    private void changeLevelDisplay(com.cydalin.privacy.utils.PrivacyLevel toLevel, boolean animate) {
        AppLogger.info(LOG_TAG, "changeLevelDisplay: toLevel = " + toLevel.toString() + ", animated = " + animate);
        // With animation, an unchanged level only refreshes the panel. A non-animated call always
        // redraws and posts ShieldResetRunnable 100 ms later.
        if (toLevel == currentLevel && animate) {
            AppLogger.info(LOG_TAG, "Displayed level not changed, return");
            updateSuggestPanel(animationEnabled);
        } else {
            // Drops any cached screenshot before the display changes.
            removeScreenshot();
            changeColorTheme(toLevel, animate);
            changeText(toLevel, animate);

            // Shield taps are switched off during the change, and nothing in this method switches
            // them back on.
            clickableArea.setClickable(false);
            // Assigned only after changeColorTheme has compared its target with the old value.
            currentLevel = toLevel;

            if (!animate) {
                new Handler().postDelayed(new ShieldResetRunnable(this), 100);
            }
        }
    }

    /**
     * Captures the screen asynchronously on the main looper and posts onFinishedListener when
     * done. It does nothing while the window lacks focus or a capture is running. If a bitmap
     * already exists, it only posts the listener, which can be null.
     */
    void takeScreenshot(final Runnable onFinishedListener) {
        if (!windowFocused || isTakingScreenshot) {
            AppLogger.info(LOG_TAG, "Return from takeScreenshot because isWindowFocused = false or isTakingScreenshot = true");
            return;
        }
        AppLogger.info(LOG_TAG, "takeScreenshot");
        if (screenshot != null) {
            AppLogger.info(LOG_TAG, "Screenshot bitmap exists, return");
            if (onFinishedListener != null) {
                // The listener is posted rather than called directly, so it runs asynchronously on
                // both paths.
                new Handler(getMainLooper()).post(onFinishedListener);
            }
            return;
        }

        // Set before posting, so a call made before the capture runnable runs is rejected.
        isTakingScreenshot = true;
        new Handler(getMainLooper()).post(new ScreenshotCaptureRunnable(this, onFinishedListener));
    }

    /**
     * The hint becomes the red point drawable id, or 0 for no hint. A checkboxSrc of 0 means the
     * row has no checkbox image. SimpleAdapter binds both integers as image resources.
     */
    private void addPopupItem(String title, boolean hint, int checkboxSrc) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("hint", hint ? R.drawable.redpoint : 0);
        item.put("checkbox", checkboxSrc);
        popupItems.add(item);
    }

    /**
     * Does nothing during the scan animation. Otherwise it refreshes the contents, hides the panel
     * at EXCELLENT, and shows it at any other level, popping it with an animation when asked.
     */
    void updateSuggestPanel(boolean animated) {
        AppLogger.info(LOG_TAG, "updateSuggestPanel: animated = " + animated);
        if (isPlayingScanAnimation) {
            AppLogger.info(LOG_TAG, "updateSuggestPanel isPlayingScanAnimation or isForceHidden, return");
        } else {
            // The rater is queried twice. A level change between the two calls would leave the
            // styling and the visibility based on different levels.
            configureSuggestPanel(com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel());
            if (com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel() == com.cydalin.privacy.utils.PrivacyLevel.EXCELLENT) {
                suggestPanel.setVisibility(View.INVISIBLE);
            } else {
                if (animated) {
                    popSuggestPanel();
                } else {
                    suggestPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Switches background and shield images to the style for toLevel. Outside the scan animation,
     * an animated change between two levels that share the same outer shield image only plays the
     * flare. Otherwise the inner shield image switches, and ShieldLevelAnimationCallback receives
     * the level, the animation flag and the style.
     */
    final void changeColorTheme(com.cydalin.privacy.utils.PrivacyLevel toLevel, boolean animated) {
        AppLogger.info(LOG_TAG, "changeColorTheme: toLevel = " + toLevel.toString() + ", animated = " + animated);
        LevelStyle levelStyle = LevelStyle.forLevel(toLevel);
        // currentLevel still holds the old level here, because changeLevelDisplay updates it
        // afterwards.
        if (!isPlayingScanAnimation && animated && LevelStyle.forLevel(currentLevel).outerShieldResId == levelStyle.outerShieldResId) {
            AppLogger.info(LOG_TAG, "Level change with background color remain unchanged");
            startShieldFlareAnimation();
            return;
        }
        // movingShapesView is null when the floating background is disabled, so only the shield
        // images change then.
        if (movingShapesView != null) {
            movingShapesView.loadBitmap(levelStyle.backgroundResId);
            movingShapesView.loadBitmap(levelStyle.shapeResId);
        }
        shieldInnerSwitcher.setImageAnimated(levelStyle.innerShieldResId, animated, new ShieldLevelAnimationCallback(this, toLevel, animated, levelStyle));
    }

    /**
     * Uses request code 0, which onActivityResult handles by locking the package names the
     * activity returns.
     */
    void openRecommendedApps(boolean firstScan) {
        Intent intent;

        AppLogger.info(LOG_TAG, "popSuggestAppLockActivity");
        intent = new Intent(this, RecommendedAppsActivity.class);
        if (firstScan) {
            // On the first scan, installed packages are reported to analytics before the activity
            // opens.
            reportCompetitors();
            intent.putExtra("INTENT_KEY_IS_FIRST_SCANNED", true);
            Analytics.logEvent("Page_RecommendAppFirst_Viewed");
        } else {
            Analytics.logEvent("Page_RecommendAPP_Viewed");
        }
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.fade_in_long, 0);
        // Cleared so the next focus gain skips the main-page view event and sets the flag back.
        shouldRefreshLevel = false;
    }

    /**
     * Title and subtitle come from LevelText for the level. The size is applied to the title
     * switcher's current view after the text is set.
     */
    final void changeText(com.cydalin.privacy.utils.PrivacyLevel toLevel, boolean animated) {
        AppLogger.info(LOG_TAG, "changeText: toLevel = " + toLevel.toString() + ", animated = " + animated);
        LevelText levelText = LevelText.forLevel(toLevel);
        levelTextSwitcher.setTextAnimated(levelText.title, animated);
        levelSubTextSwitcher.setTextAnimated(levelText.subtitle, animated);

        ((TextView) levelTextSwitcher.getCurrentView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, levelText.textSize);
    }

    /**
     * May return null, or a bitmap that removeScreenshot later recycles.
     */
    public static Bitmap getScreenshot() {
        return screenshot;
    }

    /**
     * Returns whether this was the first launch. The preference flips to false on the first call,
     * so later calls from focus changes and notifications do nothing.
     */
    private boolean handleFirstLaunch() {
        boolean firstLaunch = preferences.getBoolean("PREF_KEY_FIRST_LAUNCH", true);
        if (firstLaunch) {
            preferences.putBoolean("PREF_KEY_FIRST_LAUNCH", false);
            AppLogger.info(LOG_TAG, "FIRST_LAUNCH = true, FIRST_LAUNCH pref <- false");
            if (animationEnabled) {
                // Play scan animation at first launch
                synchronized (this) {
                    if (!isPlayingScanAnimation) {
                        startScanAnimation();
                    }
                }
                // The scan text starts even if the scan animation was already running.
                startScanTextAnimation();
            } else {
                // Without animation, the first launch only shows the panel statically.
                updateSuggestPanel(false);
            }
        }
        return firstLaunch;
    }

    private void startScanTextAnimation() {
        AppLogger.info(LOG_TAG, "startScanTextAnimation");
        scanText.setVisibility(View.VISIBLE);
        int numOfSuggestedApps = com.cydalin.privacy.utils.SecurityRater.getInstance().getSuggestedApps().size();
        // Spreads the text updates over about 6030 ms. With 5 suggestions the delay is 6030 / 8 =
        // 753 ms, and six runnables fire at 0, 753 and so on up to 3765 ms, one more than the
        // suggestion count.
        int delay = 6030 / (numOfSuggestedApps + 3);
        if (numOfSuggestedApps == 0) {
            scanText.setText("");
        } else if (numOfSuggestedApps == 1) {
            scanText.setText(getResources().getString(R.string.launch_scan_text_single));
        } else {
            // Seeds the view's tag with 0 before any ScanTextRunnable runs.
            scanText.setTag(0);
            for (int i = 0; i <= numOfSuggestedApps; i++) {
                new Handler(getMainLooper()).postDelayed(new ScanTextRunnable(this, i), i * delay);
            }
        }
    }

    /**
     * Has no effect until onCreateOptionsMenu has set settingsMenuItem.
     */
    final void refreshSettingsIcon() {
        if (settingsMenuItem != null) {
            if (hasSettingsHint()) {
                settingsMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.btn_settings_with_point));
            } else {
                settingsMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.btn_settings));
            }
        }
    }

    /**
     * True when either hint preference is set. The same two keys add red points to rows in
     * buildPopupItems.
     */
    final boolean hasSettingsHint() {
        return AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false)
                || AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false);
    }

    /**
     * Builds a new popup on each call and shows popupItems as they are, so buildPopupItems should
     * refresh them first. rightUpperCorner is found in onCreateOptionsMenu, and the menu is 250 dp
     * wide.
     */
    final void showPopupMenu() {
        ListPopupWindow popupMenu;

        popupMenu = new ListPopupWindow(this);
        SimpleAdapter adapter = new SimpleAdapter(
                this,
                popupItems,
                R.layout.item_popup_menu,
                new String[]{"title", "hint", "checkbox"},
                new int[]{R.id.item_popup_menu_title, R.id.item_popup_menu_hint, R.id.item_popup_menu_checkbox}
        );
        popupMenu.setAnchorView(rightUpperCorner);
        popupMenu.setAdapter(adapter);
        popupMenu.setContentWidth(PrivacyUtils.dpToPixelsRounded(250));
        popupMenu.setOnItemClickListener(new MainMenuItemClickListener(this, popupMenu));
        popupMenu.show();
    }

    /**
     * Row order depends on state. With a password set the rows are change password, security
     * question, device admin, optional power saving, intruder selfie and trick password. Without
     * one they are set password, device admin and optional power saving.
     */
    final void buildPopupItems() {
        popupItems.clear();
        if (com.cydalin.privacy.utils.PasswordPrefs.isPasswordSet()) {
            addPopupItem(getString(R.string.action_change_password), false, 0);
            addPopupItem(getString(R.string.action_set_security_question), false, 0);
        } else {
            addPopupItem(getString(R.string.action_set_password), false, 0);
        }
        addPopupItem(getString(R.string.device_admin), false, getDeviceAdminIconRes());
        // The power saving row appears only on Android 5.1 and later while usage stats access is
        // missing, and it is always shown unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && !PrivacyUtils.hasUsageStatsPermission(this)) {
            addPopupItem(getString(R.string.power_saving_mode), false, R.drawable.checkbox_unchecked);
        }
        if (com.cydalin.privacy.utils.PasswordPrefs.isPasswordSet()) {
            addPopupItem(getString(R.string.intruder_selfie),
                    AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false), 0);
            addPopupItem(getString(R.string.trick_password),
                    AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false), 0);
        }
    }

    final int getDeviceAdminIconRes() {
        return PrivacyUtils.isDeviceAdminActive() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked;
    }

    /**
     * Must run after the toolbar exists, because the drawer toggle is bound to it.
     */
    private void setupDrawer() {
        AppLogger.info(LOG_TAG, "setupDrawer");
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setItemIconTintList(null);// Icons are colorful

        navigationHeader = (LinearLayout) findViewById(R.id.vNavigationViewHeader);
        navigationHeader.setBackgroundResource(R.drawable.leftside_bg_blue);

        LinearLayout feedbackLinearLayout = (LinearLayout) findViewById(R.id.navigation_item_feedback);
        feedbackLinearLayout.setOnClickListener(new FeedbackClickListener(this));

        String ratingText = getResources().getString(R.string.rating);
        // The resource text is passed as the default to the CommonsFacade lookup under Application
        // / RatingButtonText, and the result replaces it.
        ratingText = com.tormerio.config.CommonsFacade.getStringConfig(ratingText, new String[]{"Application", "RatingButtonText"});
        TextView ratingTextView = (TextView) findViewById(R.id.rating_text_view);
        ratingTextView.setText(ratingText);
        LinearLayout ratingLinearLayout = (LinearLayout) findViewById(R.id.navigation_item_rating);
        ratingLinearLayout.setOnClickListener(new SettingsClickListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // Ties the drawer's open and close state to the toolbar's navigation icon. The same toggle
        // receives options items and configuration changes later.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // The state is synced again in onPostCreate.
        drawerToggle.syncState();
    }

    /**
     * Plays the first-launch scan, which lasts about 8.5 s. The shield dims from 7160 ms to 7880
     * ms and then fades back in over 600 ms. The method reads measured view heights, so it needs
     * views that have been laid out.
     */
    private synchronized void startScanAnimation() {
        AppLogger.info(LOG_TAG, "startScanAnimation");

        Handler mainHandler = new Handler(getMainLooper());

        ScanAnimationStartListener scanListener = new ScanAnimationStartListener(this);

        // Set first, so touches and panel updates are blocked for the whole sequence.
        isPlayingScanAnimation = true;
        suggestPanel.setVisibility(View.INVISIBLE);
        shieldOuterView.setRepeatCount(-1);
        shieldOuterView.setRepeatCount(-1);

        // Removes the full-screen cover added in onCreate for the first launch.
        firstLaunchCover.setVisibility(View.GONE);
        // Starts from the excellent colors with the NONE text.
        changeColorTheme(com.cydalin.privacy.utils.PrivacyLevel.EXCELLENT, false);
        changeText(com.cydalin.privacy.utils.PrivacyLevel.NONE, false);

        //move scanning light up outside the screen
        FrameLayout.LayoutParams scanLightParams = (FrameLayout.LayoutParams) scanLightLayout.getLayoutParams();
        // A negative top margin equal to its height places the light just above the container.
        scanLightParams.setMargins(0, -scanLightLayout.getHeight(), 0, 0);
        scanLightLayout.setLayoutParams(scanLightParams);
        scanLightLayout.setVisibility(View.VISIBLE);
        //scanning light animation start

        AnimationSet scanLightAnimationSet = new AnimationSet(false);
        // The travel distance is the light's height plus the container's height, so each pass goes
        // from above the top edge to below the bottom edge.
        int scanLightDistance = scanLightLayout.getHeight() + container.getHeight();
        // Timeline: down from 300 to 900 ms, flip from 900 to 1140 ms, up from 1140 to 2660 ms,
        // flip from 2660 to 2670 ms, down from 2670 to 3220 ms, flip from 3220 to 3340 ms, and up
        // from 3340 to 4940 ms.
        TranslateAnimation scanLightDownTranslateAnimation = new TranslateAnimation(0, 0, 0, scanLightDistance);
        scanLightDownTranslateAnimation.setStartOffset(300);
        scanLightDownTranslateAnimation.setDuration(600);
        // Scaling y from 1 to -1 around the center mirrors the light vertically, so it faces its
        // next direction.
        ScaleAnimation scanLightFlipDownAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scanLightFlipDownAnimation.setStartOffset(900);
        scanLightFlipDownAnimation.setDuration(240);
        TranslateAnimation scanLightUpTranslateAnimation = new TranslateAnimation(0, 0, 0, -scanLightDistance);
        scanLightUpTranslateAnimation.setStartOffset(1140);
        scanLightUpTranslateAnimation.setDuration(1520);
        ScaleAnimation scanLightFlipUpAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scanLightFlipUpAnimation.setStartOffset(2660);
        scanLightFlipUpAnimation.setDuration(10);
        TranslateAnimation scanLightDownTranslateAnimation2 = new TranslateAnimation(0, 0, 0, scanLightDistance);
        scanLightDownTranslateAnimation2.setStartOffset(2670);
        scanLightDownTranslateAnimation2.setDuration(550);
        ScaleAnimation scanLightFlipDownAnimation2 = new ScaleAnimation(1.0f, 1.0f, 1.0f, -1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scanLightFlipDownAnimation2.setStartOffset(3220);
        scanLightFlipDownAnimation2.setDuration(120);
        TranslateAnimation scanLightUpTranslateAnimation2 = new TranslateAnimation(0, 0, 0, -scanLightDistance);
        scanLightUpTranslateAnimation2.setStartOffset(3340);
        scanLightUpTranslateAnimation2.setDuration(1600);

        // interpolation
        SquareInterpolator scanLightInterpolator = new SquareInterpolator(this);
        scanLightUpTranslateAnimation.setInterpolator(scanLightInterpolator);
        scanLightUpTranslateAnimation2.setInterpolator(scanLightInterpolator);

        scanLightAnimationSet.addAnimation(scanLightFlipDownAnimation);
        scanLightAnimationSet.addAnimation(scanLightDownTranslateAnimation);
        scanLightAnimationSet.addAnimation(scanLightUpTranslateAnimation);
        scanLightAnimationSet.addAnimation(scanLightFlipUpAnimation);
        scanLightAnimationSet.addAnimation(scanLightFlipDownAnimation2);
        scanLightAnimationSet.addAnimation(scanLightDownTranslateAnimation2);
        scanLightAnimationSet.addAnimation(scanLightUpTranslateAnimation2);
        // The same listener is attached to several animations, so its callbacks fire once for each
        // of them.
        scanLightAnimationSet.setAnimationListener(scanListener);
        scanLightLayout.startAnimation(scanLightAnimationSet);
        // scanning light animation end

        mainHandler.postDelayed(new ShowSafeMiddleRunnable(this), 1580);
        mainHandler.postDelayed(new ShowDangerRunnable(this), 3620);
        mainHandler.postDelayed(new ShowDangerTextRunnable(this), 4860);

        // The toolbar slides down from above between 6460 and 6660 ms. fillBefore keeps it hidden
        // at the start position during the 6460 ms offset.
        TranslateAnimation toolbarTranslationAnimation = new TranslateAnimation(0.0f, 0.0f, -(float) toolbar.getHeight(), 0.0f);
        toolbarTranslationAnimation.setStartOffset(6460);
        toolbarTranslationAnimation.setDuration(200);
        toolbarTranslationAnimation.setFillBefore(true);
        toolbarTranslationAnimation.setAnimationListener(scanListener);
        toolbar.startAnimation(toolbarTranslationAnimation);

        // The buttons start screen height minus their top lower, just below the screen, and rise
        // in step with the toolbar.
        TranslateAnimation buttonsTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, (float) (screenSize.y - buttonsView.getTop()), 0.0f);
        buttonsTranslateAnimation.setStartOffset(6460);
        buttonsTranslateAnimation.setDuration(200);
        buttonsTranslateAnimation.setFillBefore(true);
        buttonsTranslateAnimation.setAnimationListener(scanListener);
        buttonsView.startAnimation(buttonsTranslateAnimation);

        AnimationSet shieldFramAnimationSet = new AnimationSet(true);
        float shieldHeight = shieldContainer.getHeight();
        // getY is used where available. Older platforms estimate the top from shieldTopRatio.
        float shieldTopPos = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? shieldContainer.getY() : (float) shieldTopRatio * screenSize.y;
        // Starts the shield 10 percent larger and near the middle. For a 1920 px screen with a 998
        // px shield at 230 px, the offset is (1920 − 1097.8) × 0.45 − 230.4 ≈ 140 px down, which
        // eases back to 0 between 6100 and 6300 ms.
        float shieldDeltaY = (screenSize.y - 1.1f * shieldHeight) * 0.45f - shieldTopPos;
        TranslateAnimation containerTranslateAnimation = new TranslateAnimation(0.0f, 0.0f, shieldDeltaY, 0.0f);
        containerTranslateAnimation.setDuration(200);
        ScaleAnimation containerScaleAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
        containerScaleAnimation.setDuration(200);
        shieldFramAnimationSet.setFillBefore(true);
        shieldFramAnimationSet.addAnimation(containerTranslateAnimation);
        shieldFramAnimationSet.addAnimation(containerScaleAnimation);
        shieldFramAnimationSet.setStartOffset(6100);
        shieldFramAnimationSet.setAnimationListener(scanListener);
        shieldContainer.startAnimation(shieldFramAnimationSet);

        // The scan text fades out from 6100 ms. ResumeScanRunnable is posted for 6660 ms, when the
        // toolbar and buttons have finished arriving.
        Animation textFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_long);
        textFadeOut.setStartOffset(6100);
        textFadeOut.setAnimationListener(new ScanTextFadeOutListener(this));
        scanText.startAnimation(textFadeOut);
        new Handler().postDelayed(new ResumeScanRunnable(this), 6660);

        // Both shields dim to 0.4 from 7160 ms for 720 ms. The chain listeners receive the
        // matching fade-ins, which restore full opacity over 600 ms.
        Animation outerShieldFadeOutAnimation = new AlphaAnimation(1.0f, 0.4f);
        AlphaAnimation innerShieldFadeOutAnimation = new AlphaAnimation(1.0f, 0.4f);
        outerShieldFadeOutAnimation.setStartOffset(7160);
        outerShieldFadeOutAnimation.setDuration(720);
        innerShieldFadeOutAnimation.setStartOffset(7160);
        innerShieldFadeOutAnimation.setDuration(720);

        AlphaAnimation outerShieldFadeInAnimation = new AlphaAnimation(0.4f, 1.0f);
        AlphaAnimation innerShieldFadeInAnimation = new AlphaAnimation(0.4f, 1.0f);
        outerShieldFadeInAnimation.setDuration(600);
        innerShieldFadeInAnimation.setDuration(600);

        outerShieldFadeOutAnimation.setAnimationListener(new OuterShieldFadeChainListener(this, outerShieldFadeInAnimation));
        innerShieldFadeOutAnimation.setAnimationListener(new InnerShieldFadeChainListener(this, innerShieldFadeInAnimation));

        shieldOuterView.startAnimation(outerShieldFadeOutAnimation);
        shieldInnerSwitcher.startAnimation(innerShieldFadeOutAnimation);

        // This listener is attached before the outer fade-in can start, because that animation
        // only begins after the fade-out ends.
        outerShieldFadeInAnimation.setAnimationListener(new ShieldFadeInAnimationListener(this, mainHandler));
    }


    /**
     * Cuts the scan short. It clears the animations on every view the scan touched, hides the
     * light and text, and jumps to the rater's current level without animation, which also posts
     * ShieldResetRunnable.
     */
    final void stopScanAnimation() {
        AppLogger.debug(LOG_TAG, "stopScanAnimation");
        if (!scanAnimationTerminated) {
            AppLogger.debug(LOG_TAG, "Terminating scan animation");
            scanAnimationTerminated = true;
            View[] viewsToReset = {shieldOuterView, shieldInnerSwitcher, scanLightLayout, toolbar, buttonsView, shieldContainer, scanText};
            for (View view : viewsToReset) {
                view.clearAnimation();
            }
            scanLightLayout.setVisibility(View.INVISIBLE);
            scanText.setVisibility(View.INVISIBLE);
            changeLevelDisplay(com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel(), false);
        }
    }

    final void startShieldFlareAnimation() {
        AppLogger.info(LOG_TAG, "startShieldFlareAnimation");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shield_flare);
        // ShieldFlareListener receives the end of the flare played on the surrounding light, which
        // is made visible first.
        animation.setAnimationListener(new ShieldFlareListener(this));
        shieldSurroundingLight.setVisibility(View.VISIBLE);
        shieldSurroundingLight.startAnimation(animation);
    }

    final void startShieldFlashAnimation() {
        AppLogger.info(LOG_TAG, "startShieldFlaSHAnimation");
        // Asks the outer shield for a 400 ms flash. Its end is reported to the ShieldFlashListener
        // set in onCreate.
        shieldOuterView.startFlash(400);
    }

    /**
     * Creates exactly six 30 dp icons with 5 dp side margins and equal weights.
     * configureSuggestPanel relies on this count.
     */
    private void initSuggestPanel() {
        AppLogger.info(LOG_TAG, "initSuggestPanel");

        int imageSize = PrivacyUtils.dpToPixelsRounded(30);
        int imageMargin = PrivacyUtils.dpToPixelsRounded(5);
        ImageView imageView;

        for (int i = 0; i < 6; i++) {
            imageView = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize, 3.0f);
            imageParams.setMargins(imageMargin, 0, imageMargin, 0);
            suggestedAppsView.addView(imageView, imageParams);
        }
    }


    /**
     * Animates only when the panel is not already visible, so repeated calls do not restart the
     * pop. fillBefore applies the first frame before the panel is drawn.
     */
    private void popSuggestPanel() {
        AppLogger.info(LOG_TAG, "popSuggestPanel");
        if (suggestPanel.getVisibility() != View.VISIBLE) {
            suggestPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pop_panel);
            animation.setFillBefore(true);
            animation.setAnimationListener(new SuggestPanelPopListener(this));
            suggestPanel.startAnimation(animation);
        }
    }

    private void removeScreenshot() {
        AppLogger.debug(LOG_TAG, "removeScreenshot");

        // Recycling frees the pixels. The static reference is then nulled so takeScreenshot
        // captures again.
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
        // delete returns false when the cached file does not exist, which happens on every call
        // after the first removal.
        if (new File(getCacheDir(), "screenshot_main_activity.png").delete()) {
            AppLogger.info(LOG_TAG, "Screenshot file removed");
        } else {
            AppLogger.info(LOG_TAG, "Screenshot file not removed because it doesn't exist or other error occurred");
        }
    }

    /**
     * Logs one analytics event for each installed package whose name equals one of three fixed
     * package names, with that package name as the name parameter.
     */
    private void reportCompetitors() {
        for (Object app : com.cydalin.privacy.data.InstalledAppManager.getInstance().getInstalledApps()) {
            final String packageName = ((ApplicationInfo) app).packageName;
            if (TextUtils.equals(packageName, "com.cleanmaster.security")) {
                Analytics.logEvent("UserWithCompetitor", "name", "com.cleanmaster.security");
            } else if (TextUtils.equals(packageName, "com.domobile.applock")) {
                Analytics.logEvent("UserWithCompetitor", "name", "com.domobile.applock");
            } else if (TextUtils.equals(packageName, "com.leo.appmaster")) {
                Analytics.logEvent("UserWithCompetitor", "name", "com.leo.appmaster");
            }
        }
    }

    /**
     * Always false below Jelly Bean. When the disabled preference is set, it re-enables the
     * background only if the clock's tens-of-milliseconds digit is 8: 1234567890180 ms gives
     * 123456789018 % 10 = 8, which passes. That is roughly one call in ten.
     */
    private boolean shouldShowFloatingBackground() {
        boolean enabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (preferences.getBoolean("PREF_KEY_FLOATING_BACKGROUND_DISABLED", false)) {
                if ((System.currentTimeMillis() / 10) % 10 == 8) {
                    preferences.putBoolean("PREF_KEY_FLOATING_BACKGROUND_DISABLED", false);
                    enabled = true;
                }
            } else {
                enabled = true;
            }
        }
        return enabled;
    }

    /**
     * PASSWORD_ACTIVITIES_FINISHED marks the level for refresh and may start the first-launch
     * flow. SCAN_FINISHED redraws only once the first-launch flag is cleared and while the window
     * has focus. Any other event, including the usage status event registered in onCreate, has no
     * effect here.
     */
    @Override
    public void onReceive(final String eventName, final DataBundle data) {
        AppLogger.info(LOG_TAG, "onReceive: " + eventName);
        if ("NOTIFICATION_PASSWORD_ACTIVITIES_FINISHED".equals(eventName)) {
            shouldRefreshLevel = true;
            handleFirstLaunch();
        } else if ("NOTIFICATION_SECURITY_SCAN_FINISHED".equals(eventName)
                && !preferences.getBoolean("PREF_KEY_FIRST_LAUNCH", true) && windowFocused) {
            changeLevelDisplay(com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel(), animationEnabled);
        }
    }

    /**
     * Consumes every touch while the scan animation plays, so no view receives one.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        if (!isPlayingScanAnimation) {
            result = super.dispatchTouchEvent(ev);
        } else {
            AppLogger.info(LOG_TAG, "Touch event dismissed during scan animation");
            result = true;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.info(LOG_TAG, "onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        switch (requestCode) {
            case 0:
                // Requests a lock for each returned package. A usage status alert is flagged when
                // some package is not also protected by cover and the utility reports that the
                // alert is due.
                if (resultCode == RESULT_OK) {
                    boolean shouldShowRateAlert = false;
                    for (String appPackageName : data.getStringArrayExtra("extra_recommended_app_package_names")) {
                        AppGuard.getInstance().requestProtection(this, ProtectionType.LOCK, appPackageName);
                        if (!AppGuard.getInstance().isProtectedBy(ProtectionType.COVER, appPackageName)) {
                            if (PrivacyUtils.shouldShowUsageStatusAlert()) {
                                shouldShowRateAlert = true;
                            }
                        }
                    }
                    // Rescans after the locks are requested.
                    com.cydalin.privacy.utils.SecurityRater.getInstance().rescan();
                    if (shouldShowRateAlert) {
                        // Set before the alert is shown, so the next focus gain does not schedule
                        // the rate check as well.
                        pendingRateAlert = true;
                        PrivacyUtils.showUsageStatusAlert(this, PrivacyUtils.shouldPopRateAlert());
                    }
                }
                break;
            case 1:
                if (RESULT_OK == resultCode && null != data) {
                    // Acts only when the result carries the intruder selfie hint flag and this
                    // alert has not been scheduled before.
                    if (data.getBooleanExtra("com.com.zerogravity.privacy.EXTRA_KEY_IS_INTRUDER_SELFIE_HINT_SHOWN", false) && !AppPreferences.getInstance().getBoolean(PREF_KEY_HINT_INTRUDER_SELFIE_ALERT_DISMISSED, false)) {
                        PMApplication.getInstance().setPendingQuestionnaire(true);
                        if (PrivacyUtils.shouldPopRateAlert()) {
                            // The rate alert is posted 1 s later, and the key is stored at once so
                            // this path fires a single time.
                            uiHandler.postDelayed(new RateAlertRunnable(this), 1000);
                            AppPreferences.getInstance().putBoolean(PREF_KEY_HINT_INTRUDER_SELFIE_ALERT_DISMISSED, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.info(LOG_TAG, "onConfigurationChanged, drawerToggle.onConfigurationChanged()");
        // Forwarded so the drawer toggle can adjust its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the whole screen in code on top of activity_main. The order matters: the toolbar must
     * exist before setupDrawer, and the click listener created with the shield is reused by the
     * suggestion panel. It ends by padding the run time to at least 500 ms.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long t0 = System.nanoTime();
        AppLogger.info(LOG_TAG, "onCreate");

        setContentView(R.layout.activity_main);
        AppLogger.info(LOG_TAG, "setContentView finished, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // Only one MainActivity may exist at a time
        if (instance != null) {
            AppLogger.debug(LOG_TAG, "Finish the second MainActivity");
            // Returning right after finish keeps the duplicate from claiming instance or
            // registering observers.
            finish();
            return;
        }
        instance = this;

        this.layoutInflater = LayoutInflater.from(this);
        preferences = AppPreferences.getInstance();
        screenSize = PrivacyUtils.getUsableScreenSize();
        animationEnabled = preferences.getBoolean("PREF_KEY_ENABLE_ANIMATION", true);

        AppLogger.info(LOG_TAG, "Several instance variable initiated, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");
        // Observers are removed in onDestroy through removeObserver.
        NotificationCenter.addObserver("NOTIFICATION_PASSWORD_ACTIVITIES_FINISHED", this);
        NotificationCenter.addObserver("NOTIFICATION_SECURITY_SCAN_FINISHED", this);
        NotificationCenter.addObserver("NOTIFICATION_USAGE_STATUS_FIRST_APPROVED", this);

        AppLogger.info(LOG_TAG, "Before inflation from multiple files, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // Inflate everything
        double shieldHeightRatio;
        double buttonBarBottomRatio;
        // Screens taller than 1000 px get a taller shield and a larger bottom margin for the
        // buttons. For a 1920 px screen, the shield is 998 px high and starts 230 px down.
        if (PrivacyUtils.getScreenSize().y > 1000) {
            shieldTopRatio = 0.12;
            shieldHeightRatio = 0.52;
            buttonBarBottomRatio = 0.05;
        } else {
            shieldTopRatio = 0.12;
            shieldHeightRatio = 0.47;
            buttonBarBottomRatio = 0.03;
        }
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame_layout);
        container = (FrameLayout) findViewById(R.id.main_container);

        floatingBackgroundEnabled = shouldShowFloatingBackground();

        if (!floatingBackgroundEnabled) {
            container.setBackgroundResource(R.drawable.main_excellent_bg_no_anim);
            // Without the floating background, animation is turned off whatever the preference
            // says.
            animationEnabled = false;
        } else {
            movingShapesView = new FloatingShapesView(this);
            AppLogger.info(LOG_TAG, "MovingShapesView initialized, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");
            FrameLayout.LayoutParams movingShapesLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            // Index 0 places the moving shapes behind every other child of the frame.
            frameLayout.addView(movingShapesView, 0, movingShapesLayoutParams);
        }
        AppLogger.info(LOG_TAG, "mainFrameLayout configured, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // tool_bar.xml
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.tool_bar, null);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView title = new TextView(this);
        title.setTextAppearance(this, R.style.DefaultTextAppearance);
        title.setText(getString(R.string.app_name));
        title.setTextColor(Color.WHITE);
        title.setTextSize(20.0f);
        title.setTypeface(null, Typeface.BOLD);
        Toolbar.LayoutParams titleParam = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        titleParam.setMargins(0, 15, 0, 0);
        title.setLayoutParams(titleParam);
        toolbar.addView(title);

        FrameLayout.LayoutParams toolbarLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material),
                Gravity.TOP);
        container.addView(toolbar, toolbarLayoutParams);

        // The toolbar becomes the action bar, so onCreateOptionsMenu populates it. The framework
        // title is hidden in favor of the centered TextView.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AppLogger.info(LOG_TAG, "Toolbar added, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // item_main_shield.xml
        shieldContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.item_main_shield, null);
        shieldOuterView = (ShieldOuterView) shieldContainer.findViewById(R.id.shield_outer);
        shieldOuterView.setOnShieldSwitchListener(new ShieldSwitchCallback(this));
        shieldOuterView.setOnFlashAnimationListener(new ShieldFlashListener(this));
        shieldInnerSwitcher = (PMImageSwitcher) shieldContainer.findViewById(R.id.shield_inner);
        shieldInnerSwitcher.setOutAnimation(this, R.anim.fade_out_shield_inner);
        shieldInnerSwitcher.setInAnimation(this, R.anim.fade_in_shield_inner);
        shieldInnerSwitcher.setFactory(new ShieldInnerViewFactory(this));
        shieldSurroundingLight = (ImageView) shieldContainer.findViewById(R.id.shield_surrounding_light);
        shieldSurroundingLight.setVisibility(View.INVISIBLE);
        levelTextSwitcher = (PMTextSwitcher) shieldContainer.findViewById(R.id.privacy_level_text_switcher);
        levelTextSwitcher.setOutAnimation(this, R.anim.fade_scale_out_text);
        levelTextSwitcher.setInAnimation(this, R.anim.fade_scale_in_text);
        levelTextSwitcher.setFactory(new PrivacyLevelTextViewFactory(this));

        levelSubTextSwitcher = (PMTextSwitcher) shieldContainer.findViewById(R.id.privacy_level_sub_text_switcher);
        levelSubTextSwitcher.setOutAnimation(this, R.anim.fade_scale_out_text);
        levelSubTextSwitcher.setInAnimation(this, R.anim.fade_scale_in_text);
        levelSubTextSwitcher.setFactory(new PrivacyLevelSubTextViewFactory(this));

        clickableArea = shieldContainer.findViewById(R.id.clickable_area);
        // One listener serves both the shield's clickable area and the suggestion panel.
        RecommendedAppsClickListener onClickListener = new RecommendedAppsClickListener(this);
        clickableArea.setOnClickListener(onClickListener);
        FrameLayout.LayoutParams shieldLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (shieldHeightRatio * screenSize.y),
                Gravity.TOP);
        // The shield sits shieldTopRatio of the screen height from the top, for example 230 px on
        // a 1920 px screen.
        shieldLayoutParams.setMargins(0, (int) (screenSize.y * shieldTopRatio), 0, 0);
        container.addView(shieldContainer, shieldLayoutParams);

        AppLogger.info(LOG_TAG, "Shield related views added, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // item_main_protection_prompt.xml
        suggestPanel = (RelativeLayout) findViewById(R.id.protection_prompt_panel);
        noMaskLayout = (LinearLayout) suggestPanel.findViewById(R.id.panel_no_mask_layout);
        suggestTitle = (TextView) suggestPanel.findViewById(R.id.suggest_panel_title);
        suggestSubtitle = (TextView) suggestPanel.findViewById(R.id.suggest_panel_subtitle);
        suggestedAppsView = (LinearLayout) suggestPanel.findViewById(R.id.suggested_apps_view);
        initSuggestPanel();

        suggestPanel.setOnClickListener(onClickListener);
        FrameLayout.LayoutParams infoPanelLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // The panel is anchored at the bottom with a margin of 23 percent of the screen height,
        // for example 441 px on a 1920 px screen.
        infoPanelLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.protection_suggest_margin_left_right), 0, getResources().getDimensionPixelSize(R.dimen.protection_suggest_margin_left_right), (int) (0.23 * screenSize.y));
        suggestPanel.setLayoutParams(infoPanelLayoutParams);
        suggestPanel.setVisibility(View.INVISIBLE);

        AppLogger.info(LOG_TAG, "Suggestion panel added, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");


        // item_main_buttons.xml
        buttonsView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_main_buttons, null);
        FrameLayout buttonAppLock = (FrameLayout) buttonsView.findViewById(R.id.app_lock_button);
        String appLockBtnTitle = getResources().getString(R.string.app_lock_btn_title);
        // Each button title uses its resource string as the default for a CommonsFacade lookup
        // under the Application section.
        appLockBtnTitle = com.tormerio.config.CommonsFacade.getStringConfig(appLockBtnTitle, new String[]{"Application", "AppLockBtnTitle"});
        TextView appLockBtnTitleTextView = (TextView) buttonsView.findViewById(R.id.app_lock_button_title);
        appLockBtnTitleTextView.setText(appLockBtnTitle);
        InstalledAppsClickListener buttonAppLockOnClickListener = new InstalledAppsClickListener(this);
        buttonAppLock.setOnClickListener(buttonAppLockOnClickListener);

        FrameLayout buttonPrivacyFiles = (FrameLayout) buttonsView.findViewById(R.id.privacy_files_button);
        String privacyFilesBtnTitle = getResources().getString(R.string.privacy_files_btn_title);
        privacyFilesBtnTitle = com.tormerio.config.CommonsFacade.getStringConfig(privacyFilesBtnTitle, new String[]{"Application", "PrivacyFilesBtnTitle"});
        TextView privacyFilesBtnTitleTextView = (TextView) buttonsView.findViewById(R.id.privacy_files_button_title);
        privacyFilesBtnTitleTextView.setText(privacyFilesBtnTitle);
        PrivacyFilesClickListener buttonPrivacyFilesOnClickListener = new PrivacyFilesClickListener(this);
        buttonPrivacyFiles.setOnClickListener(buttonPrivacyFilesOnClickListener);

        FrameLayout buttonAppCover = (FrameLayout) buttonsView.findViewById(R.id.app_cover_button);
        String appCoverBtnTitle = getResources().getString(R.string.app_cover_btn_title);
        appCoverBtnTitle = com.tormerio.config.CommonsFacade.getStringConfig(appCoverBtnTitle, new String[]{"Application", "AppCoverBtnTitle"});
        TextView appCoverBtnTitleTextView = (TextView) buttonsView.findViewById(R.id.app_cover_button_title);
        appCoverBtnTitleTextView.setText(appCoverBtnTitle);
        AppCoverClickListener buttonAppCoverOnClickListener = new AppCoverClickListener(this);
        buttonAppCover.setOnClickListener(buttonAppCoverOnClickListener);

        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // The bar's bottom margin is 5 or 3 percent of the screen height, chosen by the height
        // test above.
        buttonLayoutParams.setMargins(0, 0, 0, (int) (buttonBarBottomRatio * screenSize.y));
        container.addView(buttonsView, buttonLayoutParams);

        AppLogger.info(LOG_TAG, "Buttons added, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");


        // item_scan_light.xml
        if (animationEnabled) {
            scanLightLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_scan_light, null);
            FrameLayout.LayoutParams scanResultLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP);
            container.addView(scanLightLayout, scanResultLayoutParams);
            scanLightLayout.setVisibility(View.INVISIBLE);

            scanText = new TextView(this);
            FrameLayout.LayoutParams scanTextLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL);
            // The scan text sits 80 percent of the screen height from the top, horizontally
            // centered.
            scanTextLayoutParams.setMargins(0, (int) (0.8 * screenSize.y), 0, 0);
            container.addView(scanText, scanTextLayoutParams);
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.scan_animation_text_size));
            scanText.setTextColor(getResources().getColor(android.R.color.white));
            scanText.setVisibility(View.INVISIBLE);
            AppLogger.debug(LOG_TAG, "Scan light & text inflated, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");
        }

        setupDrawer();
        AppLogger.info(LOG_TAG, "setupDrawer finished, onCreate age = " + (System.nanoTime() - t0) / 1000000 + " ms");

        // With animation, the starting level is DANGER on the first launch and EXCELLENT
        // otherwise. Without animation it starts as NONE, and the rater's level is drawn at once
        // without animation.
        if (animationEnabled) {
            if (preferences.getBoolean("PREF_KEY_FIRST_LAUNCH", true)) {
                currentLevel = com.cydalin.privacy.utils.PrivacyLevel.DANGER;
            } else {
                currentLevel = com.cydalin.privacy.utils.PrivacyLevel.EXCELLENT;
            }
        } else {
            currentLevel = com.cydalin.privacy.utils.PrivacyLevel.NONE;
            changeColorTheme(com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel(), false);
            changeText(com.cydalin.privacy.utils.SecurityRater.getInstance().getSecurityLevel(), false);
        }

        // On the first animated launch, a full-screen colored cover is added over everything.
        // startScanAnimation removes it.
        if (animationEnabled && preferences.getBoolean("PREF_KEY_FIRST_LAUNCH", true)) {
            firstLaunchCover = new View(this);
            FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            firstLaunchCover.setLayoutParams(coverLayoutParams);
            firstLaunchCover.setBackgroundColor(getResources().getColor(R.color.main_background_oom_fallback_excellent));
            container.addView(firstLaunchCover);
        }
        // Shield taps stay disabled until later code enables them.
        clickableArea.setClickable(false);

        final long dt = (System.nanoTime() - t0) / 1000000;
        AppLogger.info(LOG_TAG, "onCreate finished running, runtime = " + dt + " ms");

        // Pads onCreate to at least 500 ms by sleeping the main thread. With dt at 180 the sleep
        // is 320 ms, and runs of 500 ms or more skip it.
        if (dt < 500) {
            try {
                AppLogger.debug(LOG_TAG, "Sleep time = " + (500 - dt) + " ms");
                Thread.sleep(500 - dt);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppLogger.info(LOG_TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.main, menu);
        // The popup anchor is looked up here, so showPopupMenu needs the menu to have been created
        // first.
        rightUpperCorner = findViewById(R.id.right_upper_corner);

        settingsMenuItem = menu.findItem(R.id.menu_main);
        refreshSettingsIcon();
        settingsMenuItem.setOnMenuItemClickListener(new SettingsMenuItemClickListener(this));

        // In memory mode the settings item is hidden. onStart repeats this check on every start.
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            settingsMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        AppLogger.info(LOG_TAG, "onDestroy, remove self from notification observer list");
        NotificationCenter.removeObserver(this);
        // The check stops a finished duplicate activity from clearing the live instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, which covers the navigation icon that opens the
        // drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        AppLogger.info(LOG_TAG, "onPause, hide panelView");
        // A visible panel is hidden 300 ms later by HideViewRunnable. Otherwise it is set
        // invisible at once.
        if (suggestPanel.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new HideViewRunnable(this), 300);
        } else {
            suggestPanel.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppLogger.info(LOG_TAG, "onPostCreate, drawerToggle.syncState()");
        // Syncs the toggle after the activity state has been restored.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info(LOG_TAG, "onResume");
        // Posts the usage status check 2 s after every resume.
        uiHandler.postDelayed(new ApiUsageStatusRunnable(this), 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.info(LOG_TAG, "onStart");

        // The analytics event depends on memory mode and on whether the settings hint point is
        // showing.
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            Analytics.logEvent("Unlock_TrickPattern_Viewed");
        } else if (hasSettingsHint()) {
            Analytics.logEvent("Page_Main_Viewed", "name", "Settings_WithYellowPoint");
        } else {
            Analytics.logEvent("Page_Main_Viewed", "name", "Settings_WithoutYellowPoint");
        }

        // Rescans on every start.
        com.cydalin.privacy.utils.SecurityRater.getInstance().rescan();

        // settingsMenuItem is null until the options menu exists. In that case only the icon
        // refresh runs, and it does nothing.
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            if (settingsMenuItem != null) {
                settingsMenuItem.setVisible(false);
            }
        } else {
            if (settingsMenuItem != null) {
                settingsMenuItem.setVisible(true);
            }
            refreshSettingsIcon();
        }
    }

    @Override
    protected void onStop() {
        AppLogger.info(LOG_TAG, "onStop");
        // Clearing the flag lets touches through again after the activity returns, even if the
        // scan never finished. Running animations are not cancelled here.
        if (isPlayingScanAnimation) {
            isPlayingScanAnimation = false;
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(final boolean windowFocused) {
        super.onWindowFocusChanged(windowFocused);
        AppLogger.info(LOG_TAG, "onWindowFocusChanged, inWindowFocused <- " + windowFocused);
        this.windowFocused = windowFocused;
        // Sized once, on the first focus callback, when the inner shield has been laid out: 66
        // percent of its width by 88 percent of its height, so 600 × 700 gives 396 × 616.
        if (clickableLayoutParams == null) {
            AppLogger.debug(LOG_TAG, "Set clickable layout parameters");
            clickableLayoutParams = new FrameLayout.LayoutParams(
                    (int) (shieldInnerSwitcher.getWidth() * 0.66),
                    (int) (shieldInnerSwitcher.getHeight() * 0.88),
                    Gravity.CENTER);
            clickableArea.setLayoutParams(clickableLayoutParams);
        }
        if (windowFocused) {
            if (!pendingRateAlert) {
                AppLogger.debug(LOG_TAG, "Pop rate alert");
                new Handler().postDelayed(new RateAlertCheckRunnable(this), 1000);
            }
            // movingShapesView exists only when the floating background is enabled.
            if (floatingBackgroundEnabled) {
                AppLogger.info(LOG_TAG, "Start drawing background view");
                movingShapesView.refreshBitmaps();
            }

            // The first-launch flow starts from a focus gain, because startScanAnimation needs
            // measured view sizes.
            handleFirstLaunch();

            if (!isPlayingScanAnimation) {
                AppLogger.info(LOG_TAG, "Update security level display");
                if (shouldRefreshLevel) {
                    Analytics.logEvent("Page_Main_Viewed");
                } else {
                    shouldRefreshLevel = true;
                }
                // When animated, the rescan is delayed by 300 ms. Otherwise it runs at once.
                if (animationEnabled) {
                    new Handler().postDelayed(new RescanRunnable(this), 300);
                } else {
                    com.cydalin.privacy.utils.SecurityRater.getInstance().rescan();
                }
            }
        }
    }


}
