/*
 * Shows a swipeable full-screen preview of the image paths passed in the launching intent, opening
 * at the given index, with the current file name as the toolbar title. A bottom bar offers delete
 * and, depending on the intruder-selfie flag, unhide or move. Both buttons first show a
 * confirmation dialog that carries a DeleteImageRunnable for the chosen action. Taps on an image
 * reach onReceive as a notification and toggle the toolbar and bottom bar together. Leaving
 * through back or the home arrow hands the path list back to the caller.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends SessionLockActivity implements com.tormerio.commons.notification.NotificationObserver {

	/**
	 * When false, the next image tap hides the toolbar and bottom bar; when true, the next tap
	 * shows them again. onCreate sets it to false, so the first tap hides them.
	 */
	private boolean barsVisible;
	private Toolbar toolbar;
	/**
	 * Starting page, read from INTENT_KEY_MEDIA_INDEX, or 0 when the extra is absent.
	 */
	int mediaIndex;
	/**
	 * Holds the file path strings. The same list object goes to ImagePagerAdapter and back to the
	 * caller in returnResult, so a change made to it is seen by both. The intent must carry
	 * INTENT_KEY_MEDIA_LIST, because onCreate reads from the list at once.
	 */
	List mediaList;
	ImagePagerAdapter pagerAdapter;
	/**
	 * Changes the right button's label to the move text and its confirmation message to the
	 * save-to-gallery text.
	 */
	boolean isIntruderSelfie;
	private LinearLayout bottomButtons;

	// Shows the file name without its extension as the title
	void updateTitle(int index)
	{
		// index must be a valid position in mediaList, or get throws.
		String picPath = (String) mediaList.get(index);
		// A name with no dot, or whose only dot is its first character (such as ".nomedia"), is
		// shown whole.
		String picName = new File(picPath).getAbsoluteFile().getName();
		// The extension is cut off from the last dot, e.g. "/x/IMG_01.jpg" gives the title "IMG_01".
		getSupportActionBar().setTitle(picName.lastIndexOf('.') > 0 ? picName.substring(0, picName.lastIndexOf('.')) : picName);
	}

	/**
	 * Only "delete" picks the delete message. Any other type gets the save-to-gallery message for
	 * intruder selfies, or the unhide message otherwise. The same type string is handed to
	 * DeleteImageRunnable, which the dialog helper receives.
	 */
	private void showConfirmDialog(String type)
	{
		String message = TextUtils.equals(type, "delete")?
                getString(R.string.alert_message_delete_image) : isIntruderSelfie ?
                getString(R.string.alert_message_save_to_gallery) :
                getString(R.string.alert_message_unhide_image);
		DeleteImageRunnable runnable = new DeleteImageRunnable(this, type);
		AlertDialogHelper.createOrdinaryAlert(this, message, runnable).show();
	}

    /**
     * Shared by the back key and the home arrow. setResult must come before finish so the caller's
     * onActivityResult receives the list.
     */
    final void returnResult()
    {
        Intent intent = new Intent();
        // Sent with RESULT_OK whether or not anything changed.
        intent.putStringArrayListExtra("INTENT_KEY_RESULT_LIST", (ArrayList) mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

	/**
	 * Only IMAGE_TAP_NOTIFICATION is handled; any other name is ignored. INVISIBLE keeps the bars'
	 * layout space, so the pager is not resized when they toggle.
	 */
	@Override
	public void onReceive(String name, com.tormerio.commons.utils.DataBundle data)
	{
		if(name.equals("IMAGE_TAP_NOTIFICATION"))
		{
			if (!barsVisible)
			{
				bottomButtons.setVisibility(View.INVISIBLE);
				toolbar.setVisibility(View.INVISIBLE);
			} else
			{
				bottomButtons.setVisibility(View.VISIBLE);
				toolbar.setVisibility(View.VISIBLE);
			}
			barsVisible = !barsVisible;
		}
	}

	/**
	 * The event is logged before the dialog opens, so it is counted even if the user cancels.
	 */
	public void leftClicked(View view) 
	{
		com.tormerio.app.analytics.Analytics.logEvent("Btn_Delete_PrivacyPhotoPreview_Clicked");
		showConfirmDialog("delete");
	}

	/**
	 * Order matters here. The toolbar must be the support action bar before updateTitle calls
	 * getSupportActionBar(), and mediaList must be read before updateTitle and the adapter use it.
	 */
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_image_preview);
		toolbar = (Toolbar)findViewById(R.id.image_preview_toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		mediaList = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");
		mediaIndex = getIntent().getIntExtra("INTENT_KEY_MEDIA_INDEX", 0);
		isIntruderSelfie = getIntent().getBooleanExtra("INTENT_KEY_IS_INTRUDER_SELFIE", false);
		updateTitle(mediaIndex);
		barsVisible = false;

		ImageViewPager imageViewPager = (ImageViewPager)findViewById(R.id.image_preview_viewpager);
		pagerAdapter = new ImagePagerAdapter(this, mediaList);
		imageViewPager.setAdapter(pagerAdapter);
		// The page listener is added after this initial jump, so it is not told about the starting
		// page; updateTitle above has already set its title.
		imageViewPager.setCurrentItem(mediaIndex);
		imageViewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));

		bottomButtons = (LinearLayout)findViewById(R.id.bottom_buttons);
		((ImageView)findViewById(R.id.left_icon_view)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.action_delete_green));
		((TextView)findViewById(R.id.left_text_view)).setText(getString(R.string.bucket_medias_delete));
		((ImageView)findViewById(R.id.right_icon_view)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide));
		TextView unhideTextView = (TextView)findViewById(R.id.right_text_view);

		if (!isIntruderSelfie)
			unhideTextView.setText(getString(R.string.bucket_medias_unhide));
		else
			unhideTextView.setText(getString(R.string.bucket_medias_move));

		// Uses the same name that onReceive compares against, with this activity as the second argument.
		com.tormerio.commons.notification.NotificationCenter.addObserver("IMAGE_TAP_NOTIFICATION", this);
	}


	/**
	 * Only the back key is acted on, and returnResult itself finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyevent)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
			returnResult();
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		switch(menuitem.getItemId())
		{
		case android.R.id.home:
			returnResult();
			return true;
		default:
			return super.onOptionsItemSelected(menuitem);
		}
	}

	/**
	 * Logs the event, then asks for confirmation; the dialog text depends on isIntruderSelfie.
	 */
	public void rightClicked(View view) 
	{
        com.tormerio.app.analytics.Analytics.logEvent("Btn_Unhide_PrivacyPhotoPreview_Clicked");
		showConfirmDialog("unhide");
	}
}
