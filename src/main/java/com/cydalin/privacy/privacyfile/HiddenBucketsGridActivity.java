/*
 * Screen listing the hidden buckets of one media type, from which the user can open the device
 * library or capture a new photo or video. onResume clears the bucket list and runs
 * LoadHiddenMediasRunnable on a new thread behind a loading dialog, so the list is rebuilt each
 * time the screen returns. A capture writes to a file URI under the public DCIM directory and
 * starts with request code 1 for photos or 2 for videos. On RESULT_OK, that code goes to
 * HideMediaRunnable on another thread behind a hiding dialog. captureUri is saved in
 * onSaveInstanceState so it survives recreation.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HiddenBucketsGridActivity extends SessionLockActivity {

	BucketsGridAdapter bucketAdapter;
	MediaType mediaType;
	/**
	 * The adapter is built on this same list, so clearing it in loadBuckets empties what the grid
	 * shows.
	 */
	List buckets = new ArrayList();
	Uri captureUri;
	HiddenBucketsHandler bucketLoader;
	ProgressDialog loadingDialog;
	ProgressDialog hidingDialog;
	LinearLayout noMediaHintView;
	GridView bucketsGrid;

	/**
	 * Returns null when external storage is not mounted or the album directory under DCIM cannot
	 * be created; callers then log and launch nothing. The name stamps the current time as
	 * yyyyMMdd_HHmmss, using IMG_ and .jpg for type 1 and VID_ and .mp4 for any other type.
	 */
	private Uri createCaptureUri(int type) {
		Uri captureUri = null;
		if (this.isExternalStorageMounted()) {
			String albumName = getString(R.string.app_name);
			File albumDir = new File(Environment.getExternalStoragePublicDirectory("DCIM"), albumName);
			if (!albumDir.exists()) {
				if (!albumDir.mkdirs()) {
					com.tormerio.commons.utils.AppLogger.error("HiddenBucketsGridActivity", "Failed to create directory");
					return captureUri;
				}
			}
			Date date = new Date();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			String dateString = dateFormatter.format(date);
			String path = albumDir.getPath() + File.separator;
			if (type == 1) {
				captureUri = Uri.fromFile(new File(path + "IMG_" + dateString + ".jpg"));
			} else {
				captureUri = Uri.fromFile(new File(path + "VID_" + dateString + ".mp4"));
			}
		}
		return captureUri;
	}

	private boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// "mounted" is the value of Environment.MEDIA_MOUNTED, so any other state, read-only
		// included, counts as not mounted.
		return state.equals("mounted");
	}

	void loadBuckets() {
		this.buckets.clear();
		// A load still running when the screen comes back loses its dialog, or it would stay up.
		if (this.loadingDialog != null)
			this.loadingDialog.dismiss();
		this.loadingDialog = ProgressDialog.show(this, null, getString(R.string.media_lib_loading));
		Thread loadingThread = new Thread(new LoadHiddenMediasRunnable(this));
		loadingThread.start();
	}

	void openLibrary() {
		Intent intent = new Intent(this, LibBucketsGridActivity.class);
		// The library screen gets the same media type value this screen was started with.
		intent.putExtra("INTENT_KEY_MEDIA_TYPE", this.mediaType.getValue());
		this.startActivity(intent);
	}

	void takePhoto() {
        // The capturing flag is set before any check, so it stays set even when no URI or camera
        // app is found.
        PMApplication.getInstance().setCapturingMedia(true);
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		this.captureUri = createCaptureUri(1);
		if (this.captureUri != null) {
			// "output" is the MediaStore.EXTRA_OUTPUT key, which asks the camera app to write to
			// captureUri.
			intent.putExtra("output", this.captureUri);
			// resolveActivity returns null when no installed app handles the capture intent; then
			// nothing is launched and the problem is only logged.
			if (intent.resolveActivity(this.getPackageManager()) != null) {
				// Request code 1 comes back as the type argument of onActivityResult, which passes
				// it to HideMediaRunnable.
				startActivityForResult(intent, 1);
				PMApplication.getInstance().clearInSession();
			} else {
				com.tormerio.commons.utils.AppLogger.error("HiddenBucketsGridActivity", "This device may not support taking photo");
			}
		} else {
			com.tormerio.commons.utils.AppLogger.error("HiddenBucketsGridActivity", "Taken photo error: cannot generate photo URI");
		}
	}

	void recordVideo() {
        PMApplication.getInstance().setCapturingMedia(true);
		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
		this.captureUri = this.createCaptureUri(2);
		if (this.captureUri != null) {
			intent.putExtra("output", this.captureUri);
			if (intent.resolveActivity(this.getPackageManager()) != null) {
				// Request code 2 marks a video capture for the same hand-off in onActivityResult.
				this.startActivityForResult(intent, 2);
				PMApplication.getInstance().clearInSession();
			} else {
				com.tormerio.commons.utils.AppLogger.error("HiddenBucketsGridActivity", "This device may not support taking video");
			}
		} else {
			com.tormerio.commons.utils.AppLogger.error("HiddenBucketsGridActivity", "Taken video error: cannot generate video URI");
		}
	}

	@Override
	protected void onActivityResult(int type, int resultCode, Intent data) {
		com.tormerio.commons.utils.AppLogger.debug("HiddenBucketsGridActivity", "onActivityResult " + data + type);
		// A cancelled or failed capture hides nothing; only RESULT_OK starts the hiding thread.
		if (resultCode == Activity.RESULT_OK) {
			hidingDialog = ProgressDialog.show(this, null, getString(R.string.hiding_media_progress_dialog_message));
			HideMediaRunnable hideRunnable = new HideMediaRunnable(this, type);
			Thread hidingThread = new Thread(hideRunnable);
			hidingThread.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hidden_buckets_grid);
		this.bucketLoader = new HiddenBucketsHandler(this);
		// A capture's result may reach a new instance, made while the camera ran.
		if (savedInstanceState != null)
			this.captureUri = savedInstanceState.getParcelable("captureUri");

		this.mediaType = MediaType.fromValue(this.getIntent().getIntExtra("INTENT_KEY_MEDIA_TYPE", 0));

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		String title = this.getString(this.mediaType == MediaType.IMAGE ? R.string.title_activity_image_hide : R.string.title_activity_video_hide);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.bucketsGrid = (GridView)this.findViewById(R.id.hidden_buckets_view);
		this.bucketAdapter = new BucketsGridAdapter(this, this.buckets, this.mediaType);
		this.bucketsGrid.setAdapter(this.bucketAdapter);
		this.bucketsGrid.setOnItemClickListener(new HiddenBucketItemClickListener(this));
		FrameLayout layout = (FrameLayout)this.findViewById(R.id.add_button);
		// Camera support is checked once here and handed to the add button's listener.
		boolean isDeviceSupportedCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		layout.setOnClickListener(new AddMediaClickListener(this, isDeviceSupportedCamera));

		this.noMediaHintView = (LinearLayout)this.findViewById(R.id.no_media_hint_view);
		TextView noMediaHintTextView = (TextView)this.noMediaHintView.findViewById(R.id.no_media_hint_text_view);
		noMediaHintTextView.setText(mediaType == MediaType.IMAGE ? R.string.no_image_in_vault_hint : R.string.no_video_in_vault_hint);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending capture URI across recreation; onCreate reads it back under the same
		// key.
		outState.putParcelable("captureUri", this.captureUri);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so returning from the camera or the
		// library also reloads the list here.
		this.loadBuckets();
	}
}
