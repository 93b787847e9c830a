/*
 * Handles taps in the main activity's popup options menu. It takes the tapped row's "title" entry
 * from popupItems and compares it with localized menu strings. A match starts the change-password
 * lock screen, the set-password flow, the security-question screen, a device-admin request or
 * removal, usage-access settings, the intruder-selfie screen or the trick-password intro. Because
 * the branch is picked by title text, the order of rows does not matter, but each title must equal
 * one of these strings exactly. A title that matches nothing starts nothing, and the popup is
 * dismissed either way.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.lockscreen.LockActivity;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;

import java.util.HashMap;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity mainActivity;

    final android.support.v7.widget.ListPopupWindow popupMenu;

    MainMenuItemClickListener(MainActivity activity, android.support.v7.widget.ListPopupWindow menu) {
        mainActivity = activity;
        popupMenu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.debug("MainActivity123", "Option menu item " + position + " clicked");
        Intent intent = new Intent();
        // position indexes popupItems directly, so that list must line up row for row with what
        // the popup shows; each entry is a map holding the title string under "title".
        String name = (String) ((HashMap) mainActivity.popupItems.get(position)).get("title");
        if (TextUtils.equals(name, mainActivity.getString(R.string.action_change_password))) {
            Analytics.logEvent("Btn_ChangePassword_Main_Clicked");
            intent.setClass(mainActivity, LockActivity.class);
            // The true INTENT_KEY_SET_PASSWORD extra is what separates this launch of LockActivity
            // from a plain unlock.
            intent.putExtra("INTENT_KEY_SET_PASSWORD", true);
            mainActivity.startActivity(intent);

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.action_set_password))) {
            PrivacyUtils.showSetPassword(mainActivity, null, null);

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.action_set_security_question))) {

            Analytics.logEvent("Btn_SetSecurityQuestion_Main_Clicked");
            intent.setClass(mainActivity, SecurityQuestionActivity.class);
            intent.putExtra("INTENT_KEY_IS_SETTING_QUESTION", true);
            mainActivity.startActivity(intent);

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.device_admin))) {

            // Toggles device admin. If it is not active, activation is requested. If it is active,
            // it is removed and the tapped row's checkbox image view is saved on mainActivity.
            if (!PrivacyUtils.isDeviceAdminActive()) {
                Analytics.logEvent("Btn_AdvancedProtection_Clicked");
                PrivacyUtils.requestDeviceAdmin(mainActivity);

            } else {
                PrivacyUtils.removeDeviceAdmin();
                AppLogger.debug("MainActivity123", "giveUpDeviceAdminPermission");
                // Only the view reference is stored here; its image is not changed in this method.
                mainActivity.deviceAdminCheckbox = (ImageView) view.findViewById(R.id.item_popup_menu_checkbox);
            }

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.power_saving_mode))) {
            PrivacyUtils.openUsageAccessSettings(mainActivity);

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.intruder_selfie))) {

            Intent selfieIntent = new Intent(mainActivity, IntruderSelfieActivity.class);
            // The hint flag is read into the extra before being cleared below, so the selfie
            // screen learns whether the hint was still pending when opened.
            selfieIntent.putExtra("com.com.zerogravity.privacy.EXTRA_KEY_IS_INTRUDER_SELFIE_HINT_SHOWN",
                    AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false));
            // Request code 1 comes back to mainActivity's onActivityResult.
            mainActivity.startActivityForResult(selfieIntent, 1);
            AppPreferences.getInstance().putBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false);
            // Called after the hint flag is cleared so the settings icon is redrawn without that
            // hint.
            mainActivity.refreshSettingsIcon();

        } else if (TextUtils.equals(name, mainActivity.getString(R.string.trick_password))) {
            // The event's "name" value records whether the trick-password hint flag was still set
            // at tap time. The flag is then cleared and the icon refreshed before the intro screen
            // starts.
            if (AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false)) {
                Analytics.logEvent("Btn_TrickPassword_Settings_Clicked", "name", "TrickPassword_WithYellowPoint");
            } else {
                Analytics.logEvent("Btn_TrickPassword_Settings_Clicked", "name", "TrickPassword_WithoutYellowPoint");
            }
            AppPreferences.getInstance().putBoolean("PREF_KEY_HINT_TRICK_PASSWORD", false);
            mainActivity.refreshSettingsIcon();
            mainActivity.startActivity(new Intent(mainActivity, TrickPasswordIntroduceActivity.class));
        }

        // Runs for every tap, including titles that matched no branch.
        popupMenu.dismiss();
    }
}
