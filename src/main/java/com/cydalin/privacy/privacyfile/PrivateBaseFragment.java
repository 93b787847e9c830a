/*
 * Base fragment for the private lists: inflates the shared layout, which holds a list, a
 * no-content hint, a scanning spinner and an add button, and keeps those views in fields.
 * Subclasses call super.onCreateView and then reach the views through the package-private getters
 * to set their own adapter, listeners and hint text. The getters return null until onCreateView
 * has run, and the hint defaults to the calls text and image until a subclass overwrites it.
 */
package com.cydalin.privacy.privacyfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class PrivateBaseFragment extends Fragment {
    /**
     * The tag is taken from PrivateCallsFragment's class name, so logs from every subclass carry
     * that tag.
     */
    private static final String TAG = PrivateCallsFragment.class.getName();
    private LinearLayout noContentHintView;
    private ImageView hintImageView;
    private TextView hintTextView;
    private ListView privateList;
    private ProgressBar scanningSpinner;
    private FrameLayout addButton;

    LinearLayout getNoContentHintView() {
        return this.noContentHintView;
    }

    ImageView getHintImageView() {
        return this.hintImageView;
    }

    TextView getHintTextView() {
        return this.hintTextView;
    }

    ListView getPrivateList() {
        return this.privateList;
    }

    ProgressBar getScanningSpinner() {
        return this.scanningSpinner;
    }

    FrameLayout getAddButton() {
        return this.addButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.tormerio.commons.utils.AppLogger.debug(TAG, "onCreateView refresh");
        View view = inflater.inflate(R.layout.fragment_private, container, false);
        this.noContentHintView = (LinearLayout)view.findViewById(R.id.no_telephony_content_hint_view);
        // The hint image and text are looked up inside the hint container, so they hide and show
        // together with it.
        this.hintImageView = (ImageView)this.noContentHintView.findViewById(R.id.no_content_hint_image_view);
        this.hintTextView = (TextView)this.noContentHintView.findViewById(R.id.no_content_hint_text_view_line2);
        // Default hint for the calls screen; subclasses replace it after calling this method.
        this.hintImageView.setImageResource(R.drawable.empty_call);
        this.hintTextView.setText(this.getResources().getString(R.string.to_hide_your_calls));
        // The list gets no adapter here; each subclass attaches its own.
        this.privateList = (ListView)view.findViewById(R.id.private_list);
        this.scanningSpinner = (ProgressBar)view.findViewById(R.id.scanning_spinner);
        this.addButton = (FrameLayout)view.findViewById(R.id.add_button);
        return view;
    }
}
