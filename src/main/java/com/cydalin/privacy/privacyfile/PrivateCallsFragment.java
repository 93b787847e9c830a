/*
 * Shows the private call log as a list with an edit mode for selecting and deleting entries.
 * onCreateView builds the list state, starts CallsLoaderThread to fill it and registers with
 * CallManager. CallManager's change callbacks then merge or remove records and re-index the
 * selection. The items list, the selectedPositions set and the editMode flag are package-visible
 * and shared with the click listeners; editMode decides whether a tap selects a row or dials it.
 * The CallManager listener is removed in onDestroy.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallChangeListener;
import com.cydalin.privacy.data.CallChangeType;
import com.cydalin.privacy.data.CallManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivateCallsFragment extends PrivateBaseFragment implements CallChangeListener, EditableListFragment {
	private static final String TAG = PrivateCallsFragment.class.getName();
	/**
	 * Call records in display order. The click listener reads a record from this list by its list
	 * position.
	 */
	List items;
	CallsAdapter adapter;
	LinearLayout emptyHintView;
	ProgressBar loadingSpinner;
	/**
	 * Selected rows, kept as Integer positions into items. They have to be recomputed whenever
	 * items changes order or size.
	 */
	Set selectedPositions;
	boolean editMode;

	final void setEditModeFlag(boolean flag) {
		editMode = flag;
	}

	@Override
	public void deleteSelected() {
		// The spinner is made visible before the background delete starts, so feedback appears at
		// once.
		loadingSpinner.setVisibility(View.VISIBLE);
		(new CallsDeleteTask(this)).start();
	}

	@Override
	public void onCallLogChanged(List list, CallChangeType calllogchangetype) {
		com.tormerio.commons.utils.AppLogger.debug(TAG, (new StringBuilder()).append("onPrivateCallsChanged: ").append(list).append(calllogchangetype)
			.toString());
		// Both add types merge the records and then re-sort, so elements must be Comparable.
		// DELETE removes by equals. Any other type only refreshes the hint and the list. The
		// selection, kept as positions, is found again from the checked calls afterwards.
		List selected = adapter.getSelectedCalls();
		if (calllogchangetype == CallChangeType.ADD_TRANSFER || calllogchangetype == CallChangeType.ADD_RECEIVED) {
			items.addAll(list);
            Collections.sort(items);
		} else {
			if (calllogchangetype == CallChangeType.DELETE)
				items.removeAll(list);
		}
		// Example: the checked call was at position 3 and the call at position 1 is deleted, so
		// indexOf now gives 2. A checked call that was itself removed is dropped from the
		// selection.
		selectedPositions.clear();
		for (Object call : selected)
			if (items.contains(call))
				selectedPositions.add(Integer.valueOf(items.indexOf(call)));
		// INVISIBLE rather than GONE keeps the hint's space in the layout while the list has rows.
		if(items.isEmpty()) {
			emptyHintView.setVisibility(View.VISIBLE);
        } else {
        	emptyHintView.setVisibility(View.INVISIBLE);
        }
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setEditMode(boolean flag) {
		setEditModeFlag(flag);
		// Selection is cleared only on entering edit mode. Leaving edit mode keeps
		// selectedPositions as they are.
		if (flag) {
			selectedPositions.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		com.tormerio.commons.utils.AppLogger.debug(TAG, "onCreateView refresh");
		View view = super.onCreateView(layoutinflater, viewgroup, bundle);
		emptyHintView = super.getNoContentHintView();
		ImageView hintImageView = super.getHintImageView();
		TextView hintTextView = super.getHintTextView();
		hintImageView.setImageResource(R.drawable.empty_call);
		hintTextView.setText(getResources().getString(R.string.to_hide_your_calls));
		ListView listView = super.getPrivateList();
		// The selection set and the list are created before the adapter and listeners that use
		// them, and before the loader thread starts filling items.
		selectedPositions = new HashSet();
		items = new ArrayList();
		adapter = new CallsAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PrivateCallsItemClickListener(this));
		listView.setOnItemLongClickListener(new CallItemLongClickListener(this));
		loadingSpinner = super.getScanningSpinner();
		loadingSpinner.setVisibility(View.VISIBLE);
		(new CallsLoaderThread(this, hintImageView, hintTextView)).start();
		// new Handler() binds to the Looper of the thread running onCreateView, and that Handler
		// is what CallManager receives with this listener.
		CallManager.getInstance().addListener(this, new Handler());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so CallManager stops calling into a destroyed fragment.
		CallManager.getInstance().removeListener(this);

	}

}
