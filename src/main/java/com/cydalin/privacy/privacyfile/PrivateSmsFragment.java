/*
 * Shows the private SMS conversations and lets the user select and delete them. onCreateView
 * builds the selection set, the conversation list and the adapter that shares them, starts
 * ConversationLoadThread to fill the list, and registers with SmsController for changes. Changes
 * arrive in onRecordsRemoved, which updates and re-sorts the list and rebuilds the selection from
 * the conversations that were checked. Deletion runs on ConversationDeleteThread, which reads the
 * selection through the adapter, and the click listeners and adapter read selectMode and
 * selectedPositions directly.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.ChangeListener;
import com.cydalin.privacy.data.ChangeType;
import com.cydalin.privacy.data.SmsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivateSmsFragment extends PrivateBaseFragment implements ChangeListener, EditableListFragment {
    /**
     * Integer positions into conversations for the checked rows. onRecordsRemoved finds them again
     * when the list changes.
     */
    Set selectedPositions;
    /**
     * Shared by reference with the adapter, and always kept sorted so a position means the same
     * row here and on screen.
     */
    List conversations;

    ConversationAdapter adapter;

    /**
     * Read by the adapter to show the checkboxes and by the click listener to decide between
     * toggling and opening a chat.
     */
    boolean selectMode;

    /**
     * Looked up by the same id as the base class's scanning spinner, so both refer to one view.
     */
    ProgressBar loadingSpinner;

    final void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The spinner is shown on the main thread before the background delete starts; the done step
     * hides it and clears the selection.
     */
    @Override
    public void deleteSelected() {
        this.loadingSpinner.setVisibility(View.VISIBLE);
        (new ConversationDeleteThread(this)).start();
    }

    /**
     * Additions are not handled here; added records arrive through onRecordsRemoved with an ADD
     * change type.
     */
    @Override
    public void onRecordsAdded(List records, ChangeType changeType) {
    }

    @Override
    public void setEditMode(boolean editMode) {
        this.setSelectMode(editMode);
        if(editMode) {
            // Entering edit mode starts with nothing checked; leaving it keeps the set but hides
            // the checkboxes.
            this.selectedPositions.clear();
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRecordsRemoved(List records, ChangeType changeType) {
        // Taken before the list changes, because the stored positions refer to the old order.
        List selected = this.adapter.getSelectedConversations();
        // ADD_TRANSFER and ADD_RECEIVED append, DELETE removes, UPDATE replaces by removing and
        // re-adding, and any other type leaves the list as it is apart from the re-sort; matching
        // relies on SmsConversation.equals.
        if(changeType != ChangeType.ADD_TRANSFER && changeType != ChangeType.ADD_RECEIVED) {
            if(changeType == ChangeType.DELETE) {
                this.conversations.removeAll(records);
            } else if(changeType == ChangeType.UPDATE) {
                this.conversations.removeAll(records);
                this.conversations.addAll(records);
            }
        } else {
            this.conversations.addAll(records);
        }

        // Re-sorted after every change so positions follow the displayed order; the selection
        // keyed on them is then found again from the checked conversations.
        Collections.sort(this.conversations);
        this.selectedPositions.clear();
        // If a checked conversation sat at position 2 and a new one sorts ahead of it, it is
        // re-checked at position 3; checked conversations that were deleted are dropped.
        for(Object conversation : selected)
            if(this.conversations.contains(conversation))
                this.selectedPositions.add(Integer.valueOf(this.conversations.indexOf(conversation)));
        if(this.conversations.isEmpty()) {
            this.getNoContentHintView().setVisibility(View.VISIBLE);
        } else {
            this.getNoContentHintView().setVisibility(View.INVISIBLE);
        }

        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageView hintImageView = this.getHintImageView();
        TextView hintTextView = this.getHintTextView();
        hintImageView.setImageResource(R.drawable.empty_sms);
        hintTextView.setText(this.getResources().getString(R.string.to_hide_your_SMS));
        ListView listView = this.getPrivateList();
        listView.setOnItemClickListener(new ConversationClickListener(this));
        // The set and list exist before the adapter is attached and before the load thread starts,
        // since both read them.
        this.selectedPositions = new HashSet();
        this.conversations = new ArrayList();
        this.adapter = new ConversationAdapter(this, this.conversations);
        listView.setAdapter(this.adapter);
        listView.setOnItemLongClickListener(new ConversationLongClickListener(this));
        this.loadingSpinner = (ProgressBar)view.findViewById(R.id.scanning_spinner);
        this.loadingSpinner.setVisibility(View.VISIBLE);
        (new ConversationLoadThread(this, hintImageView, hintTextView)).start();
        // A Handler created here is bound to the calling thread's looper, the main thread during
        // onCreateView, so change callbacks arrive there.
        SmsController.getInstance().addListener(this, new Handler());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the controller stops calling back into a destroyed fragment.
        SmsController.getInstance().removeListener(this);
    }
}
