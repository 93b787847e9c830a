/*
 * Shows the private contacts list with adding, multi-select deletion and live updates.
 * onCreateView builds the list and adapter and starts ContactsLoaderThread, which fills contacts
 * via the main looper. ContactManager changes arrive in onDataChanged through a Handler made in
 * onCreateView. Selection is a set of row indexes shared with the adapter and click listeners;
 * setEditMode starts it empty and deleteSelected hands it to ContactsDeleteTask. The listener is
 * added in onCreateView and removed in onDestroy.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.DataChangeType;
import com.cydalin.privacy.data.Contact;
import com.cydalin.privacy.data.ContactManager;
import com.cydalin.privacy.data.DataChangeListener;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PrivateContactsFragment extends PrivateBaseFragment implements DataChangeListener<Contact>, EditableListFragment {
    ContactManager contactManager;
    /**
     * This list is created in onCreateView and shared by reference with contactsAdapter. Every
     * change to it must be followed by notifyDataSetChanged.
     */
    List<Contact> contacts;

    LinearLayout emptyView;
    private FrameLayout addButton;
    /**
     * The adapter reads this to swap row buttons for the selection area. ContactItemClickListener
     * reads it to choose between toggling a row and opening it.
     */
    boolean selectionMode;
    ContactsAdapter contactsAdapter;
    ProgressBar progressBar;
    /**
     * Row indexes into contacts, meaningful only for the list order at the time they were chosen.
     */
    HashSet<Integer> selectedPositions;
    /**
     * The latest add chooser: set by AddContactClickListener, dismissed by its option listeners,
     * and null until the add button is first clicked.
     */
    Dialog addDialog;

    /**
     * Hides the add button while in selection mode and shows it again on leaving. addButton must
     * already be set by onCreateView.
     */
    final void setSelectionMode(boolean flag) {
        selectionMode = flag;
        addButton.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * The result follows the set's iteration order. An index beyond contacts throws
     * IndexOutOfBoundsException.
     */
    final List<Contact> getSelectedContacts() {
        List<Contact> selectedContacts = new ArrayList<>();
        for (Integer position : selectedPositions) {
            selectedContacts.add(contacts.get(position));
        }
        return selectedContacts;
    }

    /**
     * Shows the progress bar, then deletes on a background thread. ContactsDeleteFinishedUpdater
     * later clears the selection and hides the bar.
     */
    @Override
    public void deleteSelected() {
        progressBar.setVisibility(View.VISIBLE);
        new ContactsDeleteTask(this).start();
    }

    @Override
    public void onDataChanged(List<Contact> data, DataChangeType type) {
        // ADD and UPDATE re-sort with Collections.sort, so Contact's natural ordering decides row
        // order. DELETE only removes, which keeps the existing order.
        if (type == DataChangeType.ADD) {
            contacts.addAll(data);
            Collections.sort(contacts);
        } else if (type == DataChangeType.DELETE) {
            contacts.removeAll(data);
        } else if (type == DataChangeType.UPDATE) {
            // UPDATE removes entries equal to the incoming ones and then adds the incoming ones,
            // so Contact's equals decides which old copies are replaced.
            contacts.removeAll(data);
            contacts.addAll(data);
            Collections.sort(contacts);
        }
        // The empty hint is rechecked after every change, e.g. deleting the last contact shows it
        // again.
        if (contacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * Entering edit mode always starts with an empty selection. Leaving it changes only the flag
     * and the add button; the selected indexes are kept.
     */
    @Override
    public void setEditMode(boolean isEnabled) {
        setSelectionMode(isEnabled);
        if (isEnabled) {
            selectedPositions.clear();
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request code 0 is the code every add option uses. Only a RESULT_OK return can trigger the
     * rate alert, and only when PrivacyUtils reports that one is due.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.tormerio.commons.utils.AppLogger.info("PrivateContactsFragment", "onActivityResult(), request code = "
                + requestCode + ", result code = " + resultCode
                + ", should popup rate alert = " + PrivacyUtils.shouldPopRateAlert());
        if(requestCode == 0 && Activity.RESULT_OK == resultCode) {
            if (PrivacyUtils.shouldPopRateAlert()) {
                PrivacyUtils.showRateAlert(getActivity());
            }
        }
    }

    /**
     * This only resets the mode and fetches ContactManager. The listener is registered later, in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        selectionMode = false;
        contactManager = ContactManager.getInstance();
        com.tormerio.commons.utils.AppLogger.debug("PrivateContactsFragment", "PrivateContactsFragment listener is added");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle save) {
        View view = super.onCreateView(inflater, parent, save);

        // All views come from the base fragment's layout. The hint icon and text are set before
        // loading, so an empty result needs no further setup.
        ListView listView = super.getPrivateList();
        emptyView = super.getNoContentHintView();
        ImageView icon = super.getHintImageView();
        TextView emptyText = super.getHintTextView();
        icon.setImageResource(R.drawable.empty_contact);
        emptyText.setText(getResources().getString(R.string.to_hide_your_SMS_calls));

        // Handle Add button
        addButton = super.getAddButton();
        addButton.setOnClickListener(new AddContactClickListener(this));
        addButton.setVisibility(TextView.VISIBLE);

        // The selection set and list are created before the adapter, the listeners and the loader,
        // which all use them.
        selectedPositions = new HashSet<>();
        // Init list view and adapter
        contacts = new ArrayList<>();
        contactsAdapter = new ContactsAdapter(this, contacts);
        listView.setAdapter(contactsAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));

        progressBar = (ProgressBar) view.findViewById(R.id.scanning_spinner);
        // The spinner stays visible until ContactsLoadedUpdater hides it.
        progressBar.setVisibility(TextView.VISIBLE);

        // Update views with data asynchronously
        Thread thread = new ContactsLoaderThread(this, icon, emptyText);
        // The loader hands its results to the main looper, so contacts itself is changed only on
        // the main thread.
        thread.start();

        listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        // The Handler binds to the looper of the thread running onCreateView, which is the main
        // thread.
        contactManager.addListener(this, new Handler());

        return view;
    }

    /**
     * Removes the listener that onCreateView registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        contactManager.removeListener(this);
        com.tormerio.commons.utils.AppLogger.debug("PrivateContactsFragment", "PrivateContactsFragment listener is removed");
    }
}
