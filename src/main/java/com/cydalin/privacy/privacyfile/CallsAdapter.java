/*
 * Binds the fragment's list of CallRecord objects to call rows. Selection is not stored here: the
 * fragment's selectedPositions set of row indexes ticks the check boxes and decides what
 * getSelectedCalls returns. The fragment's editMode flag swaps each row's call button for its
 * selection area. The list is held by reference, so whoever changes it must call
 * notifyDataSetChanged afterwards.
 */
package com.cydalin.privacy.privacyfile;

import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallRecord;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The list is untyped and each element is cast to CallRecord in getCall, so any other element
     * type throws ClassCastException when its row is drawn.
     */
    private List calls;

    final PrivateCallsFragment fragment;

    public CallsAdapter(PrivateCallsFragment fragment, List list) {
        this.fragment = fragment;
        calls = list;

        inflater = LayoutInflater.from(com.tormerio.app.framework.BaseApplication.getContext());
    }

    public CallRecord getCall(int position) {
        return (CallRecord) calls.get(position);
    }

    /**
     * Clears the fragment's set, which is the only selection state. The rows change only after
     * notifyDataSetChanged.
     */
    public void clearSelection() {
        fragment.selectedPositions.clear();
    }

    /**
     * Each selected index is looked up in the current list, so it finds the intended record only
     * while the list is unchanged since the selection. The result follows the set's iteration
     * order, not row order.
     */
    public List getSelectedCalls() {
        List selectedCalls = new ArrayList();
        Iterator it = fragment.selectedPositions.iterator();
        while (it.hasNext()) {
            Integer position = (Integer) it.next();
            if (fragment.selectedPositions.contains(position)) {
                selectedCalls.add(calls.get(position.intValue()));
            }
        }
        return selectedCalls;
    }

    public int getCount() {
        return calls.size();
    }

    public Object getItem(int position) {
        return getCall(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list does.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CallViewHolder holder;
        // A new row view is inflated and its children are cached in a holder kept as the view's
        // tag. A recycled view goes straight to binding.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fragment_private_call, null);
            holder = new CallViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.callButton = (ImageView) convertView.findViewById(R.id.call);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
            holder.selectedCheckBox = (CheckBox) convertView.findViewById(R.id.selected);
            holder.selectedClickable = (FrameLayout) convertView.findViewById(R.id.selected_clickable);
            convertView.setTag(holder);
        } else {
            holder = (CallViewHolder) convertView.getTag();
        }
        CallRecord call = getCall(position);
        // Grouped records show their count, e.g. a count of 3 renders as "Name (3)". A count of 1
        // shows the name alone.
        if (call.getCount() == 1) {
            holder.nameView.setText(call.getDisplayName());
        } else {
            holder.nameView.setText(call.getDisplayName() + " (" + call.getCount() + ")");
        }
        switch (call.getCallType()) {
            case CallLog.Calls.INCOMING_TYPE:
                holder.typeIcon.setImageResource(R.drawable.calls_in);
                break;

            case CallLog.Calls.OUTGOING_TYPE:
                holder.typeIcon.setImageResource(R.drawable.calls_out);
                break;

            case CallLog.Calls.MISSED_TYPE:
                holder.typeIcon.setImageResource(R.drawable.calls_missed);
                break;

            // Any type other than incoming, outgoing or missed falls back to the incoming icon.
            default:
                holder.typeIcon.setImageResource(R.drawable.calls_in);
                break;
        }
        holder.numberView.setText(call.getNumber());
        holder.timeView.setText(PrivacyUtils.formatDate(call.getDate()));
        // This is set on every bind because a recycled view keeps the previous row's check state.
        holder.selectedCheckBox.setChecked(fragment.selectedPositions.contains(position));
        // In edit mode the selection area shows and the call button becomes INVISIBLE, keeping its
        // space. In normal mode the selection area is GONE and takes no space.
        if (fragment.editMode) {
            holder.selectedClickable.setVisibility(TextView.VISIBLE);
            holder.callButton.setVisibility(TextView.INVISIBLE);
        } else {
            holder.selectedClickable.setVisibility(TextView.GONE);
            holder.callButton.setVisibility(TextView.VISIBLE);
        }
        return convertView;
    }
}
