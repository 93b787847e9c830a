/*
 * Builds a phone-style PIN pad in code: rows 1-3, 4-6 and 7-9, then a last row with a blank cell,
 * 0 and a delete image. The key views are collected in the same order as keyValues, so index k
 * pairs each view with its value. Each key gets a touch listener for its circle highlight and a
 * click listener carrying its value. keyboardClickListener is package-visible so those listeners
 * can reach it.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;

/**
 * The keyboard view for PIN digits.
 */
public class PINKeyboardView extends TableLayout {

    private Context context;
    /**
     * Order must match the order keys are added to keyViews: 1 to 9, then 0, then -1 for the
     * delete key.
     */
    private static final int[] keyValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, -1};
    /**
     * White with alpha 50 of 255, about 20% opacity, used for the key rings.
     */
    private static final int ringColor = Color.argb(50, 255, 255, 255);
    OnKeyPressedListener keyboardClickListener;
    private Paint circlePaint = null;

    public PINKeyboardView(Context context) {
        super(context);
        this.context = context;
        initKeys();
    }

    public PINKeyboardView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initKeys();
    }

    private void initKeys() {
        // Columns stretch and each row has weight 1, so the four rows share the height equally.
        setStretchAllColumns(true);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ArrayList<View> keyViews = new ArrayList<View>();
        for (int i = 0; i < 3; i ++) {
            final TableRow row = new TableRow(context);
            row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            for (int j = 0; j < 3; j++) {
                CircleIndicatorTextView keyView = new CircleIndicatorTextView(context, getCirclePaint());
                // Width 0 with weight 1 splits each row into three equal cells.
                keyView.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                keyView.setBackgroundResource(android.R.color.transparent);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                keyView.setTextColor(getResources().getColor(android.R.color.white));
                keyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // Digit label from row and column: row 1, column 2 gives 1*3 + 2 + 1 = 6.
                keyView.setText(String.valueOf(i * 3 + j + 1));
                row.addView(keyView);
                keyViews.add(keyView);
            }
            addView(row);
        }
        final TableRow tableRow = new TableRow(context);
        tableRow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tableRow.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // Fills the left cell so 0 sits in the middle column; it is not added to keyViews, so it
        // gets no listeners.
        TextView emptyMiddle = new TextView(context);
        emptyMiddle.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        final CircleIndicatorTextView keyView = new CircleIndicatorTextView(context, getCirclePaint());
        keyView.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        keyView.setBackgroundResource(android.R.color.transparent);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        keyView.setTextColor(getResources().getColor(android.R.color.white));
        keyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        keyView.setText("0");
        CircleIndicatorImageView deleteKey = new CircleIndicatorImageView(context, getCirclePaint());
        deleteKey.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        deleteKey.setBackgroundResource(android.R.color.transparent);
        deleteKey.setImageResource(R.drawable.lockview_pin_btn_back);
        deleteKey.setScaleType(ImageView.ScaleType.CENTER);
        tableRow.addView(emptyMiddle);
        tableRow.addView(keyView);
        tableRow.addView(deleteKey);
        addView(tableRow);
        // 0 lands at index 9 and delete at index 10, matching keyValues[9] = 0 and keyValues[10] =
        // -1.
        keyViews.add(keyView);
        keyViews.add(deleteKey);

        for (int k = 0; k < keyViews.size(); k++) {
            final int keyValue = keyValues[k];
            final View keyview = keyViews.get(k);
            // Text keys and the image delete key need different touch listeners because the views
            // have different types.
            if (keyview instanceof CircleIndicatorTextView) {
                keyViews.get(k).setOnTouchListener(new PinKeyTouchListener(this, (CircleIndicatorTextView)keyview));
            } else {
                keyViews.get(k).setOnTouchListener(new PinDeleteKeyTouchListener(this, (CircleIndicatorImageView)keyview));
            }
            // Every key, including delete, reports its value through a click listener; -1 marks
            // delete.
            keyview.setOnClickListener(new PinKeyClickListener(this, keyValue));
        }
    }

    /**
     * Created on first use and shared by all eleven keys: an anti-aliased 2dp stroke in ringColor.
     */
    private Paint getCirclePaint() {
        if (circlePaint == null) {
            circlePaint = new Paint();
            circlePaint.setColor(ringColor);
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(PrivacyUtils.dpToPixels(2.0F));
        }
        return circlePaint;
    }

    public void setOnKeyboardClickListener(OnKeyPressedListener listener) {
        keyboardClickListener = listener;
    }
}
