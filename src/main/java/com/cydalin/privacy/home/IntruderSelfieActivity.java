/*
 * Shows the captured intruder selfies in a grid, with a toolbar switch that reflects the
 * intruder-selfie preference. Loading runs on a private HandlerThread. reload posts an
 * IntruderSelfieLoadTask to its handler every time the activity starts, and again when request
 * code 1 returns RESULT_OK. The grid and a placeholder view trade visibility through
 * updateVisibility, which first runs from MediaManager's hasIntruderSelfies check in onCreate. The
 * background looper lives from onCreate until onDestroy quits it.
 */
package com.cydalin.privacy.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.MediaType;
import com.cydalin.privacy.privacyfile.MediasGridAdapter;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.ArrayList;
import java.util.List;

public class IntruderSelfieActivity extends SessionLockActivity {

    private static final String TAG = IntruderSelfieActivity.class.getName();

    private GridView gridView;

    /**
     * Raw-typed list that is handed to the grid adapter by reference in onCreate.
     */
    List selfies = new ArrayList();
    MediasGridAdapter adapter;

    private Handler handler;
    private View placeholderView;

    /**
     * Exactly one of the placeholder and the grid is visible at a time. GONE rather than INVISIBLE
     * lets the visible one take the freed space.
     */
    void updateVisibility(boolean isEmpty) {
        if (isEmpty) {
            placeholderView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            placeholderView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    private void reload() {
        handler.post(new IntruderSelfieLoadTask(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                reload();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bucket_medias_grid);

        // The handler is bound to this thread's looper, so posted load tasks run off the main
        // thread. It must exist before onStart calls reload.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_blue_bg);
        toolbar.setTitle(getString(R.string.intruder_selfie));

        final ImageSwitch switchBtn = new ImageSwitch(this);
        // Replacing the images before setOn makes the switch show the intruder drawables instead
        // of the default off image loaded in its constructor.
        switchBtn.setImageResources(R.drawable.switch_intruder_off, R.drawable.switch_intruder_on);

        com.tormerio.commons.utils.AppPreferences prefs = com.tormerio.commons.utils.AppPreferences.getInstance();
        if(prefs.getBoolean("PREF_KEY_INTRUDER_SELFIE_ENABLED", false)) {
            switchBtn.setOn(true);
        } else {
            switchBtn.setOn(false);
        }

        // Gravity.RIGHT puts the switch at the toolbar's right end, with a 10 dp right margin
        // converted to pixels.
        Toolbar.LayoutParams actionBarParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        actionBarParams.setMargins(0, 0, PrivacyUtils.dpToPixelsRounded(10), 0);
        switchBtn.setLayoutParams(actionBarParams);

        toolbar.addView(switchBtn);


        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        gridView = (GridView) findViewById(R.id.bucket_medias_view);
        placeholderView = findViewById(R.id.intruder_selfie_placeholder_bg);

        //disable bottom options
        findViewById(R.id.bottom_buttons).setVisibility(View.GONE);

        // An empty store shows the placeholder immediately, before any load task has run.
        updateVisibility(!MediaManager.getInstance().hasIntruderSelfies());

        adapter = new MediasGridAdapter(this, selfies, null, MediaType.IMAGE,true);
        adapter.setShowCheckboxes(false);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new IntruderSelfieClickListener(this));

        switchBtn.setOnClickListener(new IntruderSwitchClickListener(this, switchBtn));

        // RESULT_OK with the launching intent is returned whenever this screen closes.
        setResult(RESULT_OK, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper lets the background thread end. Tasks still queued are dropped.
        handler.getLooper().quit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
            case android.R.id.home:
                this.finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen refreshes the grid.
        reload();
    }
}
