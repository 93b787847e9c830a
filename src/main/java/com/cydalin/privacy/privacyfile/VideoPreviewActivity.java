/*
 * Pages through a list of video paths passed in the intent, starting at a given index, with the
 * file name minus its extension as the toolbar title. The same mediaPaths list goes to
 * MediaPreviewPagerAdapter, while the page change listener and DeleteCurrentVideoTask receive this
 * activity, so currentIndex and mediaPaths are package-visible shared state. The left button asks
 * to delete and the right one to unhide, each behind a confirmation dialog. Back and up both
 * return the path list as it stands with RESULT_OK.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPreviewActivity extends SessionLockActivity {

    /**
     * Index into mediaPaths of the page in view; read from the intent, with 0 as the default.
     */
    int currentIndex;
    List mediaPaths;
    MediaPreviewPagerAdapter pagerAdapter;

    /**
     * Drops the extension from the last dot on: "clip.mp4" gives "clip". A name without a dot
     * shows whole.
     */
    void showTitleForIndex(int index) {
        String fileName = (new File((String) mediaPaths.get(index))).getAbsoluteFile().getName();
        // lastIndexOf must be above 0, so a name whose only dot comes first, such as ".mp4", also
        // shows whole instead of as an empty title.
        getSupportActionBar().setTitle(fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
    }

    private void showConfirmDialog(String action) {
        // Both branches run DeleteCurrentVideoTask with the action string, and only the alert
        // message differs. Any action other than "delete" shows the unhide message.
        if (TextUtils.equals(action, "delete")) {
        	AlertDialogHelper.createOrdinaryAlert(this, getString(R.string.alert_message_delete_video),
        		new DeleteCurrentVideoTask(this, action)).show();
		} else {
			AlertDialogHelper.createOrdinaryAlert(this, getString(R.string.alert_message_unhide_video),
                    new DeleteCurrentVideoTask(this, action)).show();
        }
    }

    /**
     * Returns the current path list under INTENT_KEY_RESULT_LIST with result code RESULT_OK.
     * The ArrayList cast holds because the list came from getStringArrayListExtra.
     */
    final void finishWithResult() {
        Intent intentResult = new Intent();
        intentResult.putStringArrayListExtra("INTENT_KEY_RESULT_LIST", (ArrayList) mediaPaths);
        setResult(RESULT_OK, intentResult);
        finish();
    }

    public void leftClicked(View view) {
        // Logged before the dialog, so the event counts clicks, not confirmed deletes.
        com.tormerio.app.analytics.Analytics.logEvent("Btn_Delete_PrivacyVideoPreview_Clicked");
        showConfirmDialog("delete");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_preview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.video_preview_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The list from the intent is used as is, handed to the pager, and returned by
        // finishWithResult.
        mediaPaths = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");
        currentIndex = getIntent().getIntExtra("INTENT_KEY_MEDIA_INDEX", 0);
        // The title is set for the start index before the pager is built.
        showTitleForIndex(currentIndex);
        ViewPager viewPager = (ViewPager) findViewById(R.id.video_preview_viewpager);
        pagerAdapter = new MediaPreviewPagerAdapter(this, mediaPaths);
        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem opens the pager on the requested video rather than the first one.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new MediaPreviewPageChangeListener(this));
        ((ImageView) findViewById(R.id.left_icon_view)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.action_delete_green));
        ((TextView) findViewById(R.id.left_text_view)).setText(getString(R.string.bucket_medias_delete));
        ((ImageView) findViewById(R.id.right_icon_view)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide));
        ((TextView) findViewById(R.id.right_text_view)).setText(getString(R.string.bucket_medias_unhide));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // Back finishes with the result list. super is not called, and every key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishWithResult();
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            default:
                flag = super.onOptionsItemSelected(item);
            	break;
            case android.R.id.home:
            	// Unlike the system picker screens, up here returns RESULT_OK with the list
            	// instead of cancelling.
            	finishWithResult();
            	flag = true;
        }
        return flag;
    }

    public void rightClicked(View view) {
        // Logged before the dialog, so the event counts clicks, not confirmed unhides.
        com.tormerio.app.analytics.Analytics.logEvent("Btn_Unhide_PrivacyVideoPreview_Clicked");
        showConfirmDialog("unhide");
    }

}
