/*
 * Supplies the six cells of a fixed category grid: image, video, contacts, calls and messages,
 * plus a blank sixth cell as filler. Each cell's icon and title come from its position alone, so
 * the adapter holds no item data. The calls and messages cells read unread flags from the
 * CallManager and SmsController singletons every time they are drawn, so calling
 * notifyDataSetChanged after those flags change is what updates their badges. Positions must line
 * up with the switch in PrivacyFilesGridItemClickListener, which maps the same numbers to screens.
 */
package com.cydalin.privacy.privacyfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.CallManager;
import com.cydalin.privacy.data.SmsController;

class PrivacyFilesGridAdapter extends BaseAdapter {
    private static final String TAG = PrivacyFilesGridAdapter.class.getName();
    private final Context context;

    private final LayoutInflater inflater;

    public PrivacyFilesGridAdapter(Context fileActivity) {
        context = fileActivity;
        inflater = LayoutInflater.from(fileActivity);
    }

    @Override
    public int getCount() {
        // Fixed at six, and positions 0 to 5 each have a case in getView. A larger count would
        // draw bare cells through the default branch.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        // Items are just boxed positions, since each cell is defined by where it sits.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("ViewHolder")
	public View getView(int position, View view, ViewGroup viewgroup) {
        // A new cell is inflated on every call and the recycled view is ignored. Nothing from an
        // earlier position carries over, so the badge and background start as the layout gives
        // them.
        View cellView = inflater.inflate(R.layout.item_privacy_files_grid, null);
        ImageView imageview = (ImageView) cellView.findViewById(R.id.item_privacy_file_category_icon);
        TextView textview = (TextView) cellView.findViewById(R.id.item_privacy_file_category_title);
        ImageView unreadBadge = (ImageView) cellView.findViewById(R.id.unread_badge);
        
        switch (position) {
        default:
            break;

        case 0: //image
        	imageview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_icon_hideimage));
            textview.setText(R.string.title_privacy_files_image);
            break;

        case 1: //video
        	imageview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_icon_hidevideo));
            textview.setText(R.string.title_privacy_files_video);
            break;

        case 2: //contacts
        	imageview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_icon_privacycontacts));
            textview.setText(R.string.title_privacy_files_contact);
            break;

        case 3: //call
        	imageview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_icon_calllog));
            textview.setText(R.string.title_privacy_files_call);
            // The badge is only turned on here. The click listener clears this flag and calls
            // notifyDataSetChanged, so the rebuilt cell leaves the badge in its layout state.
            if (CallManager.getInstance().hasMissedCall()) {
                unreadBadge.setVisibility(View.VISIBLE);
            }
            break;

        case 4: //msg
        	imageview.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.files_icon_sms));
            textview.setText(R.string.title_privacy_files_sms);
            if (SmsController.getInstance().hasUnreadSms()) {
                unreadBadge.setVisibility(View.VISIBLE);
            }
            break;

        case 5: //placeholder
        	// setBackground exists only from API 16 (Jelly Bean) on, so older devices use the
        	// deprecated setBackgroundDrawable with the same color.
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        		cellView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.almost_white)));
        	} else {
        		cellView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.almost_white)));
        	}
			
			// A transparent icon and an empty title keep the filler cell's views in place but show
			// nothing.
			imageview.setImageDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
			textview.setText("");
            break;
        }
        return cellView;
    }

}
