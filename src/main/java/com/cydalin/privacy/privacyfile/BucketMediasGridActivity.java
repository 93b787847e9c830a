/*
 * Grid screen for one bucket of images or videos, running in one of two modes chosen by the
 * INTENT_KEY_IS_PRIVATE extra. In private mode the left and right bottom buttons delete or unhide
 * the selection after a confirm dialog. In public mode they toggle select-all and hide the
 * selected files, after which the screen finishes with RESULT_OK. mediaList and selectedFlags run
 * in parallel, with the flag at index i marking the path at index i. Both are handed to
 * MediasGridAdapter, so changes made here show after notifyDataSetChanged.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.utils.AlertDialogHelper;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.List;

public class BucketMediasGridActivity extends SessionLockActivity {

	MediasGridAdapter adapter;
	MediaType mediaType;
	boolean isPrivate;
	boolean isPublic;
	List mediaList;
	MenuItem multiCheckItem;
	/**
	 * Holds one flag per entry of mediaList, sized once in onCreate from the list's starting size.
	 */
	boolean[] selectedFlags;
	LinearLayout bottomButtons;
	ImageView leftIconView;
	TextView leftTextView;
	ImageView rightIconView;
	TextView rightTextView;
	/**
	 * noneSelected gates the private delete and both modes of the right button. allSelected drives
	 * the public select-all toggle. onCreate resets both.
	 */
	boolean noneSelected = true;
	boolean allSelected = false;

	/**
	 * Any operation other than "delete" picks the unhide message. The same string goes to the
	 * DeleteSelectedMediaTask handed to the alert, so the message and the task agree.
	 */
	private void showConfirmDialog(final String operation) {
		String alertMsg;
		if (mediaType == MediaType.IMAGE) {
			alertMsg = TextUtils.equals(operation, "delete") ? getString(R.string.alert_message_delete_image) : getString(R.string.alert_message_unhide_image);
		} else {
			alertMsg = TextUtils.equals(operation, "delete") ? getString(R.string.alert_message_delete_video) : getString(R.string.alert_message_unhide_video);
		}

		(AlertDialogHelper.createOrdinaryAlert(this, alertMsg, new DeleteSelectedMediaTask(this, operation))).show();
	}

	/**
	 * Greys both bottom buttons with the disabled icons and translucent text.
	 * setBottomButtonsEnabled restores the active icons and black text.
	 */
	final void setBottomButtonsDisabled () {
		leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_delete_disable));
		leftTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
		rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide_disable));
		rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
	}

	final void setBottomButtonsEnabled () {
		leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.action_delete_green));
		leftTextView.setTextColor(getResources().getColor(android.R.color.black));
		rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_unhide));
		rightTextView.setTextColor(getResources().getColor(android.R.color.black));
	}

	public void leftClicked(View view) {
		if (isPrivate) {
			// delete
			if (!noneSelected) {
				if (mediaType == MediaType.VIDEO) {
					com.tormerio.app.analytics.Analytics.logEvent("Btn_Delete_PrivacyVideoList_Clicked");
				} else {
					com.tormerio.app.analytics.Analytics.logEvent("Btn_Delete_PrivacyPhotoList_Clicked");
				}
				showConfirmDialog("delete");
			}
		} else {
			// In public mode the left button toggles. When all are selected, it clears every flag,
			// relabels itself "select all" and greys the hide button. Otherwise it sets every
			// flag, relabels itself as cancel and activates hide.
			if (allSelected) {
				for (int i=0; i<selectedFlags.length; i++) {
					selectedFlags[i] = false;
				}
				leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_selectall));
				leftTextView.setText(getString(R.string.bucket_medias_select_all));
				allSelected = false;
				noneSelected = true;
				rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide_disable));
				rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
			} else {
				if (mediaType == MediaType.VIDEO) {
					com.tormerio.app.analytics.Analytics.logEvent("Btn_SelectAll_SelectVideo_Clicked");
				} else {
					com.tormerio.app.analytics.Analytics.logEvent("Btn_SelectAll_SelectPhoto_Clicked");
				}
				for (int i=0; i<selectedFlags.length; i++) {
					selectedFlags[i] = true;
				}
				leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_selectedall));
				leftTextView.setText(getString(R.string.bucket_medias_cancel_selected));
				allSelected = true;
				noneSelected = false;
				rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide));
				rightTextView.setTextColor(getResources().getColor(android.R.color.black));
			}
			// The adapter reads selectedFlags, so the grid's checkboxes only update after this
			// notify.
			adapter.notifyDataSetChanged();
		}
	}

	public void rightClicked(View view) {
		// Neither unhide nor hide runs without a selection.
		if (noneSelected) {
			return;
		}
		if (isPrivate) {
			// Nothing is unhidden here; the "unhide" operation goes to the task handed to the
			// dialog, and the events are logged after the dialog is shown.
			showConfirmDialog("unhide");
			String event = mediaType == MediaType.VIDEO ? "Btn_Unhide_PrivacyVideoList_Clicked": "Btn_Unhide_PrivacyPhotoList_Clicked";
			com.tormerio.app.analytics.Analytics.logEvent(event);
			if (PrivacyDataStore.getInstance().isMemoryMode() && mediaType == MediaType.IMAGE) {
				com.tormerio.app.analytics.Analytics.logEvent("PhotoLock_TrickPattern_Unhide");
			}
		} else {
			String event = mediaType == MediaType.VIDEO ? "Btn_Hide_SelectVideo_Clicked": "Btn_Hide_SelectPhoto_Clicked";
			com.tormerio.app.analytics.Analytics.logEvent(event);
			if (PrivacyDataStore.getInstance().isMemoryMode() && mediaType == MediaType.IMAGE) {
				com.tormerio.app.analytics.Analytics.logEvent("PhotoLock_TrickPattern_Hide");
			}
			// Walks from the end, so removing index i never shifts an index still to be visited.
			// With flags set at 1 and 3 in five items, item 3 is removed first, and item 1 is
			// still at index 1.
			for (int i=mediaList.size()-1; i>=0; i--) {
				if (!selectedFlags[i]) {
					continue;
				}
				String fullpath = (String)mediaList.get(i);
				if (mediaType == MediaType.IMAGE) {
					// Photos also carry this bucket's title from the intent, while videos are
					// hidden by path alone.
					MediaManager.getInstance().requestHidePhoto(this, fullpath, getIntent().getStringExtra("INTENT_KEY_TITLE"), false);
				} else {
					MediaManager.getInstance().requestHideVideo(this, fullpath, false);
				}
				mediaList.remove(i);
				selectedFlags[i] = false;
			}
			adapter.notifyDataSetChanged();

			// RESULT_OK is set only on this path, after the hide requests. The screen then closes
			// instead of showing the shrunken grid.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned result must carry an extras bundle with INTENT_KEY_RESULT_LIST. A non-empty
		// list replaces the grid's paths, while an empty one closes this screen with
		// RESULT_CANCELED.
		Bundle bundle = data.getExtras();
		List pathList = bundle.getStringArrayList("INTENT_KEY_RESULT_LIST");
		if (pathList.size() > 0) {
			mediaList.clear();
			mediaList.addAll(pathList);
			adapter.notifyDataSetChanged();
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucket_medias_grid);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		String title = getIntent().getStringExtra("INTENT_KEY_TITLE");
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Missing extras default to media type value 0 and public mode.
		mediaType = MediaType.fromValue(getIntent().getIntExtra("INTENT_KEY_MEDIA_TYPE", 0));
		isPrivate = getIntent().getBooleanExtra("INTENT_KEY_IS_PRIVATE", false);
		// isPublic is always the inverse of isPrivate; here it decides whether the adapter shows
		// checkboxes.
		isPublic = !isPrivate;
		GridView gridView = (GridView)findViewById(R.id.bucket_medias_view);
		mediaList = getIntent().getStringArrayListExtra("INTENT_KEY_MEDIA_LIST");
		com.tormerio.commons.utils.AppLogger.debug("BucketMediasGridActivity", "bucket medias:" + mediaList);
		// All flags start false, matching noneSelected = true below.
		selectedFlags = new boolean[mediaList.size()];
		adapter = new MediasGridAdapter(this, mediaList, selectedFlags, mediaType, isPrivate);
		adapter.setShowCheckboxes(isPublic);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new MediaItemClickListener(this));

		bottomButtons = (LinearLayout)findViewById(R.id.bottom_buttons);
		leftIconView = (ImageView)findViewById(R.id.left_icon_view);
		leftTextView = (TextView)findViewById(R.id.left_text_view);
		rightIconView = (ImageView)findViewById(R.id.right_icon_view);
		rightTextView = (TextView)findViewById(R.id.right_text_view);
		if (isPrivate) {
			// Private mode starts with the bottom bar gone and its buttons already set to the
			// disabled delete and unhide look. Public mode shows "select all" and a greyed hide
			// button.
			bottomButtons.setVisibility(View.GONE);
			leftTextView.setText(getString(R.string.bucket_medias_delete));
			rightTextView.setText(getString(R.string.bucket_medias_unhide));
			setBottomButtonsDisabled();
		} else {
			leftTextView.setText(getString(R.string.bucket_medias_select_all));
			rightTextView.setText(getString(R.string.bucket_medias_hide));
			leftIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_selectall));
			rightIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.files_btn_hide_disable));
			rightTextView.setTextColor(getResources().getColor(R.color.translucent_black_text_color));
		}
		allSelected = false;
		noneSelected = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bucket_medias_grid, menu);
		multiCheckItem = menu.findItem(R.id.multi_check_btn);
		// The multi-check item appears only in private mode, and its clicks go to
		// EditModeToggleListener.
		multiCheckItem.setVisible(isPrivate);
		multiCheckItem.setOnMenuItemClickListener(new EditModeToggleListener(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up leaves with RESULT_CANCELED, unlike a public hide, which finishes with RESULT_OK.
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
