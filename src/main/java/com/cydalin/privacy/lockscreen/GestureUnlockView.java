/*
 * Draws a 3×3 grid of dots and records the pattern traced over them. onLayout builds the nine
 * GestureDot nodes once, sized from the shorter side. onTouchEvent adds hit dots to selected,
 * filling in a skipped middle dot, and on ACTION_UP passes the count and the joined indices to the
 * GestureCompleteListener. showStatus recolors the drawing and schedules resetRunnable, a
 * ResetGestureTask, 1000 ms later. Touches are ignored in states other than NORMAL and ERROR, and
 * a touch during ERROR runs the reset at once. setIsHide hides the line and selection highlight
 * but still draws plain dots.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormerio.app.framework.BaseApplication;
import com.cydalin.privacy.utils.PrivacyUtils;

import java.util.ArrayList;
import java.util.List;

public class GestureUnlockView extends View {

    private static final int COLOR_FAINT = Color.argb(230, 230, 230, 230);
    private static final int COLOR_NODE_WHITE = Color.argb(255, 255, 255, 255);
    private static final int COLOR_RING_FAINT = Color.argb(230, 230, 230, 230);
    private static final int COLOR_RING_WHITE = Color.argb(255, 255, 255, 255);
    private static final int COLOR_LINE = Color.argb(255, 255, 255, 255);
    private static final int COLOR_ERROR = Color.argb(255, 255, 48, 48);
    private static final int COLOR_SUCCESS = Color.argb(255, 0, 255, 0);

    /**
     * Null until the first layout with a nonzero size. Dots are numbered row by row, so index =
     * row * 3 + column and nodes[index] holds that dot.
     */
    GestureDot[] nodes;
    Path path;
    /**
     * Raw list of Integer dot indices in the order added; the contains checks in onTouchEvent keep
     * each index to at most one entry.
     */
    List selected;
    /**
     * Last touch point, kept for the line segment that follows the finger in NORMAL state.
     */
    int touchX;
    int touchY;
    private boolean hidden;
    private GestureCompleteListener finishListener;
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint linePaint;
    /**
     * Picks the colors in onDraw and gates touches in onTouchEvent; set from outside through
     * showStatus.
     */
    GestureState status = GestureState.NORMAL;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that built the
     * view.
     */
    private Handler handler = new Handler();

    public GestureUnlockView(Context context) {
        super(context);
        initPaints();
    }

    public GestureUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GestureUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Shared by all three constructors. The line width is fixed at 5 dp rounded to pixels, while
     * ring stroke width and colors are set per dot in onDraw.
     */
    private void initPaints() {
        path = new Path();
        selected = new ArrayList();
        strokePaint = new Paint(); // 画外面的圆环的笔
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(); // 画圆心的笔
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint(); // 画线的笔
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(PrivacyUtils.dpToPixelsRounded(5));
    }

    /**
     * Joins the selected dots in the order chosen. In NORMAL state a last segment runs to the
     * touch point so the line tracks the finger; other states show only the finished pattern.
     * Nothing is drawn when no dot is selected.
     */
    private void drawSelectedPath(Canvas canvas) {
        path.reset();
        if (selected.size() > 0) {
            for (int index = 0; index < selected.size(); index++) {
                int i = (Integer) selected.get(index);
                if (index == 0) {
                    path.moveTo(nodes[i].x, nodes[i].y);
                } else {
                    path.lineTo(nodes[i].x, nodes[i].y);
                }
            }
            if (status == GestureState.NORMAL) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * The new state shows on the next draw; resetRunnable is posted on this view's handler to run
     * 1000 ms later.
     */
    public void showStatus(GestureState status) {
        this.status = status;
        // 重绘
        invalidate();
        handler.postDelayed(resetRunnable, 1000);
    }

    /**
     * Kept in a field so onTouchEvent can remove the pending post and run the same task at once.
     */
    private Runnable resetRunnable = new ResetGestureTask(this);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hidden) {
            // 画线
            switch (status) {
                case FIRST_SET:
                    linePaint.setColor(COLOR_SUCCESS);
                    break;
                case ERROR:
                    linePaint.setColor(COLOR_ERROR);
                    break;
                default:
                    linePaint.setColor(COLOR_LINE);
                    break;
            }
            drawSelectedPath(canvas);
        }
        // 画圆
        for (GestureDot node : nodes) {
            // 外圆圈的颜色
            float radius = node.radius * 0.125F;
            if (!hidden && node.selected) {
                radius = node.radius * 0.25F;
                strokePaint.setStrokeWidth(PrivacyUtils.dpToPixelsRounded(3));
                // Selected dots are green in FIRST_SET, red in ERROR and white in every other
                // state.
                switch (status) {
                    case FIRST_SET:
                        strokePaint.setColor(COLOR_SUCCESS);
                        fillPaint.setColor(COLOR_SUCCESS);
                        break;
                    case ERROR:
                        strokePaint.setColor(COLOR_ERROR);
                        fillPaint.setColor(COLOR_ERROR);
                        break;
                    case CONFIRMED:
                    case CORRECT:
                    case TOO_SHORT:
                    case NORMAL:
                        strokePaint.setColor(COLOR_NODE_WHITE);
                        fillPaint.setColor(COLOR_RING_WHITE);
                        break;
                }
            } else {
                strokePaint.setStrokeWidth(PrivacyUtils.dpToPixelsRounded(2));
                strokePaint.setColor(COLOR_FAINT);
                fillPaint.setColor(COLOR_RING_FAINT);
            }
            // 画外圆
            canvas.drawCircle(node.x, node.y, node.radius, strokePaint);
            // 画内圆
            canvas.drawCircle(node.x, node.y, radius, fillPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centers the grid in the shorter side, split into six cells. For 600×900, cellSize is
        // 900... no: cellSize is 600 / 6 = 100 and indentY is (900 - 600) / 2 = 150, so centers
        // fall at x 100, 300, 500 and y 250, 450, 650, each with hit radius 50.
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // 框体初始化为正方形，indent为宽高差的一半
        int cellSize;
        int indentX;
        int indentY;
        if (width > height) {
            cellSize = height / 6;
            indentX = (width - height) / 2;
            indentY = 0;
        } else {
            cellSize = width / 6;
            indentX = 0;
            indentY = (height - width) / 2;
        }
        // Nodes are built only once, so a later size change does not move them; the cellSize check
        // skips a layout with zero size.
        if (nodes == null && cellSize > 0) {
            nodes = new GestureDot[9];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    GestureDot node = new GestureDot(this);
                    node.index = i * 3 + j; // 设置元素的排位
                    node.x = (j * 2 + 1) * cellSize + indentX; // 设置元素圆心的x坐标
                    node.y = (i * 2 + 1) * cellSize + indentY; // 设置元素圆心的y坐标
                    node.radius = cellSize * 0.5F; // 设置元素的区域半径
                    nodes[i * 3 + j] = node;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Vibrator vibrator = (Vibrator) BaseApplication.getContext().getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // An ERROR display is cut short by the next touch, which then goes on to be handled. Other
        // non-NORMAL states swallow the touch without redrawing.
        if (GestureState.ERROR == status) {
            handler.removeCallbacks(resetRunnable);
            resetRunnable.run();
        } else if (status != GestureState.NORMAL) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                for (GestureDot node : nodes) {
                    // 判断当前选中的元素是否和已选中的元素重复
                    if (node.isHit(touchX, touchY)) {
                        // Touching an already selected dot ends the scan for this event without
                        // adding anything.
                        if (selected.contains(node.index)) {
                            break;
                        }
                        // 跨过中间点时（对角线或同行同列相隔一个），把中间的点也加入
                        if (selected.size() > 0) {
                            int firstIndex = (Integer) selected.get(selected.size() - 1);
                            int secondIndex = node.index;
                            if (firstIndex + secondIndex == 8) {
                                int middle = (firstIndex + secondIndex) / 2;
                                if (!selected.contains(middle)) {
                                    selected.add(middle);
                                    nodes[middle].selected = true;
                                }
                            } else if (((firstIndex ^ secondIndex) & 1) == 0) {
                                if (firstIndex % 3 == secondIndex % 3 || firstIndex / 3 == secondIndex / 3) {
                                    int middle = (firstIndex + secondIndex) / 2;
                                    if (!selected.contains(middle)) {
                                        selected.add(middle);
                                        nodes[middle].selected = true;
                                    }
                                }
                            }
                        }
                        selected.add(node.index);
                        node.selected = true;
                        if (vibrator != null) {
                            // 震动一下33ms
                            vibrator.vibrate(33);
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Joins the indices as digits, so a top-row swipe 0, 1, 2 reports count 3 and
                // "012". selected is left as is, so the drawn pattern remains after the report.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selected.size(); i++) {
                    result.append(selected.get(i));
                }
                if (finishListener != null) {
                    finishListener.onComplete(selected.size(), result.toString());
                }
                break;
        }
        invalidate(); // 需要重绘界面，主动调用这个函数时，系统会执行onDraw这个函数
        return true;
    }

    /**
     * Does not call invalidate; the change shows at the next redraw.
     */
    public void setIsHide(boolean hide) {
        hidden = hide;
    }

    /**
     * With a null listener, ACTION_UP builds the pattern but reports it to nobody.
     */
    public void setOnGestureFinishListener(GestureCompleteListener finishListener) {
        this.finishListener = finishListener;
    }

}
