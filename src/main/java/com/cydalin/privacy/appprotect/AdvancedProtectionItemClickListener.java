/*
 * Handles a tap on the popup menu entry by opening the advanced protection screen from the
 * installed-apps activity and then dismissing the popup. The position and id are ignored, so every
 * row does the same.
 */
package com.cydalin.privacy.appprotect;

import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

class AdvancedProtectionItemClickListener implements AdapterView.OnItemClickListener {

    private final InstalledAppsActivity activity;
    private final ListPopupWindow popupWindow;

    AdvancedProtectionItemClickListener(InstalledAppsActivity activity, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.startActivity(new Intent(activity, AdvancedProtectionActivity.class));
        popupWindow.dismiss();
    }
}
