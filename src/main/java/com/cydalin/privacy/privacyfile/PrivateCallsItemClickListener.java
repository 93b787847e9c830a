/*
 * Handles taps on the private call list. In edit mode, a tap toggles that position in the
 * fragment's selectedPositions, turns the host activity's delete action on or off depending on
 * whether anything is selected, and redraws the list. Outside edit mode, it dials the number of
 * the tapped record through CallManager. The host activity must be a PrivacyContactsMainActivity
 * for the cast to succeed.
 */
package com.cydalin.privacy.privacyfile;

import android.view.View;
import android.widget.AdapterView;

import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.CallRecord;

class PrivateCallsItemClickListener
    implements AdapterView.OnItemClickListener {

    final PrivateCallsFragment fragment;

    PrivateCallsItemClickListener(PrivateCallsFragment privateCallsFragment) {
        fragment = privateCallsFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        if(fragment.editMode) {
            boolean selected = fragment.selectedPositions.contains(Integer.valueOf(position));
            if(!selected) {
                fragment.selectedPositions.add(Integer.valueOf(position));
            } else {
                fragment.selectedPositions.remove(Integer.valueOf(position));
            }
            // Checked after every toggle, so deselecting the last row turns delete off again.
            if(fragment.selectedPositions.size() > 0) {
            	((PrivacyContactsMainActivity) (fragment.getActivity())).setDeleteEnabled(true);	
            } else{
            	((PrivacyContactsMainActivity) (fragment.getActivity())).setDeleteEnabled(false);
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            CallManager.getInstance().dialNumber(((CallRecord) fragment.items.get(position)).getNumber());
        }
    }

}
