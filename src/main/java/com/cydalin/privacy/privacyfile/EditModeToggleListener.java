/*
 * Menu handler that flips the grid between browsing and edit mode, using activity.isPublic as the
 * flag: entering shows the done icon and the hide and delete buttons and logs an analytics event
 * per media type; leaving restores the multi-check icon, hides the buttons and clears every
 * selection.
 */
package com.cydalin.privacy.privacyfile;

import android.view.MenuItem;
import android.view.View;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;

// 切换编辑模式

class EditModeToggleListener implements MenuItem.OnMenuItemClickListener {
    final BucketMediasGridActivity activity;

    EditModeToggleListener(BucketMediasGridActivity host) {
        this.activity = host;
    }

    public boolean onMenuItemClick(final MenuItem item) {
        // 如果是非edit模式：设置编辑模式图标为done，显示底部的“隐藏”和“删除”按钮

        if (!activity.isPublic) {
            activity.multiCheckItem.setIcon(R.drawable.files_btn_done);
            activity.bottomButtons.setVisibility(View.VISIBLE);
            if (activity.mediaType == MediaType.VIDEO)
                com.tormerio.app.analytics.Analytics.logEvent("Btn_Edit_PrivacyVideoList_Clicked");
            else
                com.tormerio.app.analytics.Analytics.logEvent("Btn_Edit_PrivacyPhotoList_Clicked");
        } else {
            // 如果是edit模式：设置图标为多选图标，不显示底部按钮；取消所有flag；不去显示选择按钮

            activity.multiCheckItem.setIcon(R.drawable.multi_check);
            activity.bottomButtons.setVisibility(View.GONE);
            // Clearing the flags and setting noneSelected before the buttons are disabled means a
            // later edit session starts with nothing chosen.
            for (int i = 0; i < activity.selectedFlags.length; i++) {
                activity.selectedFlags[i] = false;
            }
            activity.noneSelected = true;
            activity.setBottomButtonsDisabled();
        }

        // 切换编辑模式

        activity.isPublic = !activity.isPublic;
        activity.adapter.setShowCheckboxes(activity.isPublic);
        activity.adapter.notifyDataSetChanged();
        // Returning true marks the click as handled.
        return true;
    }
}
