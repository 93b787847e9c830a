/*
 * Shows the private-file categories in a grid and logs a page-view event on creation. While the
 * screen exists it listens to SmsController and CallManager. It redraws the grid on removed-record
 * and call-log callbacks, and ignores added-record callbacks. Item clicks go to
 * PrivacyFilesGridItemClickListener, and the home arrow finishes the activity.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallChangeListener;
import com.cydalin.privacy.data.CallChangeType;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.SmsController;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.List;

public class PrivacyFilesGridActivity extends SessionLockActivity implements ChangeListener, CallChangeListener {

    // Const/Enum
    private static final String logTag = PrivacyFilesGridActivity.class.getName();

    /**
     * Created in onCreate before the listeners are registered, so callbacks never find it null.
     */
    PrivacyFilesGridAdapter categoryAdapter;


    /**
     * Added records do not trigger a redraw.
     */
    public void onRecordsAdded(List list, ChangeType changetype) {
    }

    /**
     * Any call-log change type redraws the grid; the arguments are not used.
     */
    public void onCallLogChanged(List callLogs, CallChangeType callchangetype) {
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Every removal callback redraws the grid, whatever its type.
     */
    public void onRecordsRemoved(List list, ChangeType changetype) {
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * The toolbar must be the support action bar before getSupportActionBar() is used below.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_files_grid);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.privacy_files_title));

        com.tormerio.app.analytics.Analytics.logEvent("Page_PrivacyFiles_Viewed");

        GridView categoriesView = (GridView) findViewById(R.id.privacy_files_categories_view);
        categoryAdapter = new PrivacyFilesGridAdapter(this);
        categoriesView.setAdapter(categoryAdapter);
        // The click listener receives the activity itself.
        categoriesView.setOnItemClickListener(new PrivacyFilesGridItemClickListener(this));

        // Both listeners are added once per onCreate and removed in onDestroy.
        SmsController.getInstance().addListener(this, new Handler());
        CallManager.getInstance().addListener(this, new Handler());

    }


    /**
     * Pairs with the two addListener calls in onCreate.
     */
    protected void onDestroy() {
        super.onDestroy();
        SmsController.getInstance().removeListener(this);
        CallManager.getInstance().removeListener(this);
    }

    /**
     * Home finishes the activity; every other item goes to the default handling, whose result is
     * returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
