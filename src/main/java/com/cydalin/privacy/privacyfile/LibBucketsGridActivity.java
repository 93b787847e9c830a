/*
 * Shows one media type's buckets, image or video, in a grid. Every onResume clears the shared
 * buckets list, shows a loading dialog and starts a thread running LoadLibBucketsRunnable to
 * refill it. The adapter, hint view, handler and dialog sit in package-private fields that the
 * helper classes built with this activity can reach. After a successful return from request code
 * 0, outside session 1, it flags a pending questionnaire and may queue a rate alert.
 */
package com.cydalin.privacy.privacyfile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydalin.privacy.PMApplication;
import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.ArrayList;
import java.util.List;

public class LibBucketsGridActivity extends SessionLockActivity
{
	/**
	 * Built on the buckets list object itself, so refilled entries show once the adapter is
	 * notified.
	 */
	BucketsGridAdapter bucketAdapter;
	MediaType mediaType;
	LinearLayout noMediaHintView;
	GridView bucketGrid;
	LibBucketsHandler loadHandler;
	/**
	 * Created in the constructor so it exists before onCreate hands it to the adapter. In the code
	 * shown it is cleared and refilled, never replaced.
	 */
	List buckets;
	android.app.ProgressDialog loadingDialog;

	public LibBucketsGridActivity()
	{
		buckets = new ArrayList();
	}

	/**
	 * Clearing first means entries from a previous load never mix with the new ones.
	 */
	private void loadBuckets()
	{
		buckets.clear();
		// Shown before the background load starts. The field keeps it reachable after this method
		// returns; a load still running when the screen comes back loses its dialog here.
		if(loadingDialog != null)
			loadingDialog.dismiss();
		loadingDialog = ProgressDialog.show(this, null, getString(R.string.media_lib_loading));
		(new Thread(new LoadLibBucketsRunnable(this))).start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Acts only on request code 0 with RESULT_OK.
		if(requestCode == 0 && RESULT_OK == resultCode && com.tormerio.app.framework.AppLaunchStats.getCurrentSessionId() != 1)
		{
			// The questionnaire flag is set even when no rate alert follows.
			PMApplication.getInstance().setPendingQuestionnaire(true);
			// The alert is posted through loadHandler with a 1000 ms delay. onCreate has already
			// created loadHandler by the time any result arrives.
			if(PrivacyUtils.shouldPopRateAlert())
				loadHandler.postDelayed(new RateAlertRunnable(this), 1000L);
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_lib_buckets_grid);
		loadHandler = new LibBucketsHandler(this);
		// A missing extra falls back to MediaType.fromValue(0).
		mediaType = MediaType.fromValue(getIntent().getIntExtra("INTENT_KEY_MEDIA_TYPE", 0));
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
		// Any type other than IMAGE gets the video library title.
		toolbar.setTitle(getString(mediaType == MediaType.IMAGE ? R.string.title_activity_image_lib : R.string.title_activity_video_lib));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		bucketGrid = (GridView)findViewById(R.id.media_lib_buckets);
		bucketAdapter = new BucketsGridAdapter(this, buckets, mediaType);
		bucketGrid.setAdapter(bucketAdapter);
		bucketGrid.setOnItemClickListener(new LibBucketItemClickListener(this));
		noMediaHintView = (LinearLayout)findViewById(R.id.no_media_found_hint_view);
		// The hint text follows the same image-or-video rule as the title.
		int textId = mediaType == MediaType.IMAGE ? R.string.no_image_found_hint : R.string.no_video_found_hint;
		((TextView)noMediaHintView.findViewById(R.id.no_media_hint_text_view)).setText(textId);
	}

	public boolean onOptionsItemSelected(MenuItem menuitem)
	{
		switch(menuitem.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(menuitem);
		}
	}

	/**
	 * Runs after onCreate and again on every return to the screen, so each visit reloads from
	 * scratch.
	 */
	protected void onResume()
	{
		super.onResume();
		loadBuckets();
	}

}
