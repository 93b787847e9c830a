/*
 * Lets the user pick calls from the system call log. onCreate sets up a green toolbar with an up
 * button, a hidden no-content hint, a disabled add button titled for a count of 0, and a list
 * backed by the calls list. It then starts SystemCallsLoadThread with the spinner showing. The
 * calls list, selectedCalls and addButton are package-visible, so helper classes given this
 * activity can reach them. Leaving through up sets RESULT_CANCELED.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.cydalin.privacy.utils.SessionLockActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SystemCallsActivity extends SessionLockActivity {
    TextView addButton;
    LinearLayout noContentHintView;
    ProgressBar scanningSpinner;
    HashSet<Integer> selectedCalls;
    SystemCallsAdapter adapter;
    List calls;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_system_call);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.from_calls));
        }
        noContentHintView = (LinearLayout) findViewById(R.id.no_telephony_content_hint_view);
    	// Hidden at start; only its text is set here.
    	noContentHintView.setVisibility(View.GONE);
    	((TextView)noContentHintView.findViewById(R.id.no_media_hint_text_view)).setText(R.string.no_calls_found);

        selectedCalls = new HashSet();
        calls = new ArrayList();
        ListView listView = (ListView) findViewById(R.id.lv);
        addButton = (TextView) findViewById(R.id.add_textview);
        // Titled for a count of 0 and disabled, so nothing can be added before a row is selected.
        addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        addButton.setBackgroundResource(R.drawable.blue_btn_disable);
        addButton.setEnabled(false);
        addButton.setOnClickListener(new CallsAddClickListener(this));
        adapter = new SystemCallsAdapter(this, calls);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SystemCallClickListener(this));
        scanningSpinner = (ProgressBar) findViewById(R.id.scanning_spinner);
        // The spinner is shown before the loader starts, so it covers the whole scan.
        scanningSpinner.setVisibility(View.VISIBLE);
        (new SystemCallsLoadThread(this)).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        // The default branch comes first but runs only for ids other than home. Home cancels the
        // pick, finishes, and returns true to mark the event handled.
        switch (item.getItemId()) {
            default:
                flag = super.onOptionsItemSelected(item);
            	break;
            case android.R.id.home:
            	setResult(RESULT_CANCELED);
            	finish();
            	flag = true;
        }
        return flag;
    }
}
