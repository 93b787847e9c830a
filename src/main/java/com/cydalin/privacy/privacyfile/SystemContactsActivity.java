/*
 * Lets the user pick entries from the system contacts. onCreate sets up the toolbar, a hidden
 * no-content hint, a hidden letter toast and alphabet side bar, a list backed by the contacts
 * list, and a disabled add button titled for a count of 0. ContactsLoadThread fills the list in
 * the background. Touched letters on the side bar go to ContactsLetterIndexListener.
 * letterPositions is a 27-slot int table created in the constructor, so it exists before onCreate
 * runs. Leaving through up sets RESULT_CANCELED.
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
import java.util.Set;

public class SystemContactsActivity extends SessionLockActivity {
    TextView addButton;
    TextView letterToast;
    AlphabetSideBar sideBar;
    ListView contactsListView;
    LinearLayout noContentHintView;
    ProgressBar scanningSpinner;
    Set<Integer> selectedContacts;
    SystemContactsAdapter contactsAdapter;
    List contacts;
    int selectedCount;
    int letterPositions[];

    public SystemContactsActivity() {
        // Allocated before onCreate, so it is never null once the activity exists; every slot
        // starts at 0.
        letterPositions = new int[27];
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_system_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.drawable.titlebar_green_bg);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.from_contacts));
        }
        noContentHintView = (LinearLayout) findViewById(R.id.no_content_hint_view);
    	noContentHintView.setVisibility(View.GONE);
    	((TextView)noContentHintView.findViewById(R.id.no_media_hint_text_view)).setText(R.string.no_contacts_found);

        letterToast = (TextView) findViewById(R.id.toast_dialog);
        // The letter toast starts invisible, keeping its layout space.
        letterToast.setVisibility(View.INVISIBLE);
        sideBar = (AlphabetSideBar) findViewById(R.id.side_bar);
        sideBar.setOnLetterTouchedListener(new ContactsLetterIndexListener(this));
        // The side bar starts GONE and takes no space; nothing in onCreate shows it.
        sideBar.setVisibility(View.GONE);
        selectedContacts = new HashSet();
        contacts = new ArrayList();
        contactsAdapter = new SystemContactsAdapter(this, contacts);
        contactsListView = (ListView) findViewById(R.id.lv);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setOnItemClickListener(new SystemContactClickListener(this));
        scanningSpinner = (ProgressBar) findViewById(R.id.scanning_spinner);
        // The spinner is shown before the loader starts, so it covers the whole scan.
        scanningSpinner.setVisibility(View.VISIBLE);
        (new ContactsLoadThread(this)).start();
        addButton = (TextView) findViewById(R.id.add_textview);
        addButton.setBackgroundResource(R.drawable.blue_btn_disable);
        // Disabled at start, so nothing can be added before a contact is selected.
        addButton.setEnabled(false);
        addButton.setText(PrivacyUtils.buildButtonTitle(0, R.string.button_title_suffix_contact_single, R.string.button_title_suffix_contact_plural));
        addButton.setOnClickListener(new ContactsAddClickListener(this));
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
