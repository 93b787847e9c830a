/*
 * Tracks a four-digit PIN as four ring images that fill as digits arrive. addDigit fills the next
 * dot and, on the fourth digit, hands the joined string to the listener; deleteDigit and
 * clearDigits turn dots back into rings. setOnPINFinishedListener must be called before a fourth
 * digit can arrive, because addDigit calls the listener without a null check.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;

/**
 * The indicator view for PIN digits. Contains a set of dots that shows the number of currently filled digits.
 */
public class PINIndicatorView extends LinearLayout {

    private Context context;

    private ArrayList<ImageView> indicatorViews;
    private ArrayList<Integer> enteredDigits;
    private PasswordCallback finishedListener;

    public PINIndicatorView(Context context) {
        super(context);
        this.context = context;
        initIndicators();
    }

    public PINIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initIndicators();
    }

    private void initIndicators() {
        indicatorViews = new ArrayList<ImageView>();
        enteredDigits = new ArrayList<Integer>();

        for (int i = 0; i < 4; i ++) {
            ImageView indicator = new ImageView(context);
            indicator.setLayoutParams(new LayoutParams(PrivacyUtils.dpToPixelsRounded(35), PrivacyUtils.dpToPixelsRounded(15)));
            indicator.setImageResource(R.drawable.shape_pin_ring);
            indicator.setPadding(PrivacyUtils.dpToPixelsRounded(10), 0, PrivacyUtils.dpToPixelsRounded(10), 0);
            indicatorViews.add(indicator);
            addView(indicator);
        }
    }

    /**
     * Appends each digit as text, so [0, 4, 1, 9] becomes "0419" and leading zeros are kept.
     */
    private String getDecodedPIN() {
        String password = "";
        for (int currentDigit : enteredDigits) {
            password = password + currentDigit;
        }
        return password;
    }

    /**
     * Reverts the last filled dot and drops its digit; does nothing when no digits are entered.
     */
    public void deleteDigit() {
        if (enteredDigits.size() > 0) {
            indicatorViews.get(enteredDigits.size() - 1).setImageResource(R.drawable.shape_pin_ring);
            enteredDigits.remove(enteredDigits.size() - 1);
        }
    }

    /**
     * Digits beyond four are ignored. The listener fires once, exactly when the fourth digit
     * lands, and the digits are not cleared, so the caller must call clearDigits before a new
     * entry can begin.
     */
    public void addDigit(int newDigit) {
        if (enteredDigits.size() < 4) {
            indicatorViews.get(enteredDigits.size()).setImageResource(R.drawable.shape_pin_circle);
            enteredDigits.add(newDigit);
            if (enteredDigits.size() == 4) {
                finishedListener.onPasswordEntered(getDecodedPIN());
            }
        }
    }

    /**
     * Skips redrawing when nothing is entered; otherwise every dot goes back to a ring.
     */
    public void clearDigits() {
        if (enteredDigits.size() != 0) {
            enteredDigits.clear();
            for (ImageView indicator : indicatorViews) {
                indicator.setImageResource(R.drawable.shape_pin_ring);
            }
        }
    }

    public void setOnPINFinishedListener(PasswordCallback listener) {
        finishedListener = listener;
    }

}
