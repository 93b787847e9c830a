/*
 * Vertical index strip that splits its height into equal rows for the 28 entries of letters and
 * draws each entry centred in its row. onTouchEvent maps the touch's y position to a row index and
 * stores it in touchedIndex, which onDraw paints red. It calls the LetterTouchedListener on down,
 * move and up. A listener must be set with setOnLetterTouchedListener before touches arrive, since
 * onTouchEvent calls it directly.
 */
package com.cydalin.privacy.privacyfile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cydalin.privacy.utils.PrivacyUtils;

public class AlphabetSideBar extends View {
    private Paint paint;
    private Rect textBounds;
    /**
     * -1 means no row is highlighted, which is the state before any touch.
     */
    private int touchedIndex = -1;
    private LetterTouchedListener letterTouchedListener;

    private static String[] letters = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public AlphabetSideBar(Context context) {
        super(context);
        initPaint();
    }

    public AlphabetSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public AlphabetSideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textBounds = new Rect();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(PrivacyUtils.dpToPixelsRounded(10));
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The row height is the integer quotient of the height by 28. A 570 px view gets 20 px
        // rows, and the last 10 px stay empty.
        int singleLetterHeight = getHeight() / letters.length;
        for(int i=0; i<letters.length; i++) {
            if(i == touchedIndex) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.GRAY);
            }
            paint.getTextBounds(letters[i], 0, letters[i].length(), textBounds);
            // textBounds.top is negative (above the baseline). Subtracting it and half the glyph
            // height centres the glyph's box on the row middle, i*row+row/2; for example, 90 px
            // for row 4 at 20 px.
            float textY = i*singleLetterHeight + singleLetterHeight*0.5f - textBounds.top - textBounds.height()*0.5f;
            canvas.drawText(letters[i], getWidth()*0.5f, textY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int singleLetterHeight = getHeight() / letters.length;
        // The cast applies to getY before the division. With 20 px rows, y = 95.7 becomes 95, and
        // 95 / 20 = 4, which is "D".
        touchedIndex = (int) event.getY() / singleLetterHeight;
        // Redraws the highlight at the new index.
        invalidate();

        // touches above or below the letters are ignored
        if(touchedIndex >= 0 && touchedIndex < letters.length) {

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    letterTouchedListener.onLetterTouched(touchedIndex, letters[touchedIndex]);
                    break;
                case MotionEvent.ACTION_UP:
                    letterTouchedListener.onTouchReleased();
                    break;
                default:
                    break;
            }
        }
        // Always consumes the event, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setOnLetterTouchedListener(LetterTouchedListener letterTouchedListener) {
        this.letterTouchedListener = letterTouchedListener;
    }
}
