/*
 * Lets the user pick SMS conversations loaded by SmsConversationsLoadThread. onCreate sets up the
 * green toolbar with an up button, a hidden no-content hint, the spinner, a list backed by the
 * conversations list and a disabled add button titled for a count of 0. The conversations list,
 * selectedConversations and addButton are package-visible, so the loader and listeners given this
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

public class SystemSMSConversationsActivity extends SessionLockActivity {
    private static final String TAG = SystemSMSConversationsActivity.class.getSimpleName();
    TextView addButton;
    LinearLayout noContentHintView;
    ProgressBar scanningSpinner;
    HashSet selectedConversations;
    SmsConversationsAdapter adapter;
    List conversations;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_system_smsconversation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.from_sms));
        }
        
        noContentHintView = (LinearLayout) findViewById(R.id.no_content_hint_view);
    	// Hidden at start; only its text is set here.
    	noContentHintView.setVisibility(View.GONE);
    	((TextView)noContentHintView.findViewById(R.id.no_media_hint_text_view)).setText(R.string.no_SMS_found);


        selectedConversations = new HashSet();
        conversations = new ArrayList();
        scanningSpinner = (ProgressBar) findViewById(R.id.scanning_spinner);
        // The adapter wraps the conversations list that the loader thread started below is given
        // access to through this activity.
        adapter = new SmsConversationsAdapter(this, conversations);
        // The spinner is shown before the loader starts, so it covers the whole scan.
        scanningSpinner.setVisibility(View.VISIBLE);
        (new SmsConversationsLoadThread(this)).start();
        ListView listView = (ListView) findViewById(R.id.system_sms_conversation);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SmsConversationItemClickListener(this));
        addButton = (TextView) findViewById(R.id.add_textview);
        addButton.setBackgroundResource(R.drawable.blue_btn_disable);
        // Disabled at start, so nothing can be added before a conversation is selected.
        addButton.setEnabled(false);
        addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        addButton.setOnClickListener(new SmsConversationsAddClickListener(this));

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
