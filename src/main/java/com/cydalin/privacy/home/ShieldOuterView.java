/*
 * Draws a shield outline bitmap fitted into the view. setShield can cross-fade it to another
 * shield, and startFlash sweeps a flash image across it. Frames are driven by invalidate. During a
 * fade, drawFrame draws the current and target bitmaps and posts an InvalidateRunnable every
 * frameDelay ms until the fade completes. During a flash, onDraw draws one step and posts an
 * AnimationTickRunnable. Bitmaps are decoded once per resource id into bitmapCache and pruned by
 * recycleBitmaps. onLayout must run before startFlash, because both rely on bounds computed there.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cydalin.privacy.R;

import java.util.HashMap;
import java.util.HashSet;

public class ShieldOuterView extends View {

    /**
     * flashSteps is the frame count of one sweep, and onDraw draws the flash only while flashStep
     * is below it.
     */
    int flashStep, flashSteps;
    private int frameDelay;

    private boolean fading = false;
    /**
     * Alpha of the target bitmap during a fade, from 0 to 255. The current bitmap is drawn with
     * 255 minus this value.
     */
    private int fadeAlpha;

    boolean flashing = false;
    private float flashStepX, flashStepY;

    /**
     * Drawing the shield with DST_ATOP over the flash gives the layer the shield's alpha. It shows
     * flash colour where the flash was drawn and shield colour elsewhere, so the flash is clipped
     * to the shield's shape.
     */
    private final static PorterDuffXfermode dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);

    private Handler handler;

    private Bitmap currentBitmap;
    private Paint bitmapPaint;
    private Paint flashPaint;
    private Bitmap flashBitmap;

    private Bitmap targetBitmap;

    private RectF bounds;
    private RectF flashRect;

    private int currentResId, targetResId;
    private HashMap bitmapCache;
    AnimationCallback flashListener;
    private DelayedCallback switchListener;

    private static final String TAG = ShieldOuterView.class.getName();

    static int[] shieldOuterIds;

    static {
        // Shield outline ids in a fixed order. Index 0 is also the id initViews shows at start.
        shieldOuterIds = new int[3];
        shieldOuterIds[0] = R.drawable.main_excellent_shield_outer;

        shieldOuterIds[1] = R.drawable.main_safe_shield_outer;

        shieldOuterIds[2] = R.drawable.main_danger_shield_outer;
    }

    private void drawFrame(Canvas canvas) {

        // The current bitmap is looked up again by currentResId on every frame.
        currentBitmap = loadBitmap(currentResId);

        if (!fading) {
            bitmapPaint.setAlpha(255);

            canvas.drawBitmap(currentBitmap, null, bounds, bitmapPaint);
        } else {
            bitmapPaint.setAlpha(0xFF - fadeAlpha);
            canvas.drawBitmap(currentBitmap, null, bounds, bitmapPaint);
            bitmapPaint.setAlpha(fadeAlpha);
            canvas.drawBitmap(targetBitmap, null, bounds, bitmapPaint);

            // Adding 16 per frame ends the fade on the 16th frame, because 16 * 16 = 256 ≥ 255.
            // That is 15 waits of 40 ms, about 600 ms plus draw time.
            fadeAlpha += 16;
            if (fadeAlpha >= 0xFF) {
                fading = false;
                fadeAlpha = 0;
                // The target becomes current before the listener runs. invalidate then draws one
                // final frame at full alpha without a delay.
                currentResId = targetResId;
                currentBitmap = targetBitmap;

                if (switchListener != null)
                    switchListener.onDelayed();

                invalidate();
            } else
                handler.postDelayed(new InvalidateRunnable(this), frameDelay);
        }
    }

    final Bitmap loadBitmap(int resId) {
        // Keys are autoboxed resource ids. After an OutOfMemoryError nothing is cached, so the
        // next call tries to decode again.
        if (bitmapCache.containsKey(resId))
            return (Bitmap) bitmapCache.get(resId);

        Bitmap bitmap;

        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        bitmapCache.put(resId, bitmap);
        return bitmap;
    }

    private void initViews() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        flashPaint = new Paint();
        flashPaint.setAntiAlias(true);
        flashPaint.setFilterBitmap(true);
        flashPaint.setDither(true);

        bounds = new RectF();
        bitmapCache = new HashMap();

        currentResId = R.drawable.main_excellent_shield_outer;
        flashBitmap = loadBitmap(R.drawable.main_shield_flash);
        handler = new Handler();
        frameDelay = 40;
    }

    private IntPoint getShieldBitmapBounds() {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        // Reads only the size without allocating pixels, then scales it from the resource density
        // to the target density. For example, 300x300 at 320 dpi on a 480 dpi screen gives
        // 450x450.
        ops.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), currentResId, ops);

        float dpiScale = (float) ops.inTargetDensity / ops.inDensity;
        return new IntPoint((int) (dpiScale * ops.outWidth), (int) (dpiScale * ops.outHeight));
    }

    public ShieldOuterView(Context context) {
        super(context);
        initViews();
    }

    public ShieldOuterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void preloadBitmap(int resId) {
        (new Thread(new ShieldBitmapPreloadRunnable(this, resId))).start();
    }

    public void recycleBitmaps() {
        // Iterates over a copy of the keys so entries can be removed from bitmapCache inside the
        // loop.
        HashSet uselessKeys = new HashSet(bitmapCache.keySet());

        for (Object uselessKey : uselessKeys) {
            int key = (Integer) uselessKey;
            // Keeps the current bitmap, the fade target while fading, and the flash image. Every
            // other bitmap is recycled and dropped.
            if (key != currentResId && (!fading || key != targetResId) && key != R.drawable.main_shield_flash) {
                Bitmap bitmap = (Bitmap) bitmapCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmapCache.remove(key);
                }
            }
        }

    }

    public void startFlash(int duration) {
        flashing = true;
        // The flash is 1.2 times the view height, with its width scaled to keep the aspect ratio,
        // and starts centred on the shield's top-left corner.
        float defaultFlashHeight = 1.2F * getHeight();
        float defaultFlashWidth = flashBitmap.getWidth() * (defaultFlashHeight / flashBitmap.getHeight());
        flashRect = new RectF(bounds.left - 0.5F * defaultFlashWidth, bounds.top - 0.5F * defaultFlashHeight, bounds.left + 0.5F * defaultFlashWidth, bounds.top + 0.5F * defaultFlashHeight);
        // 25 steps per second, so 1000 ms gives 25 steps. Each step moves the flash by bounds
        // divided by flashSteps, so it ends centred on the bottom-right corner. Under 40 ms gives
        // 0 steps, and no flash is drawn.
        flashSteps = (int) (duration * 25 / 1000.0F);
        flashStep = 0;
        flashStepX = (bounds.right - bounds.left) / flashSteps;
        flashStepY = (bounds.bottom - bounds.top) / flashSteps;
        invalidate();
    }

    public void setShield(int resId, boolean transition) {
        // Asking for the shield already current does nothing, even in the middle of a fade.
        if (currentResId != resId) {
            // A running flash is stopped and its listener told before the switch.
            if (flashing) {
                if (flashListener != null)
                    flashListener.onEnd();

                flashing = false;
            }

            targetResId = resId;
            targetBitmap = loadBitmap(resId);
            fadeAlpha = 0;

            // Without a transition the swap happens at once and no fade frames are scheduled.
            if (transition)
                fading = true;
            else {
                currentResId = targetResId;
                currentBitmap = targetBitmap;
            }

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashing && flashStep < flashSteps) {

            // onStart fires only on the first step of a sweep.
            if (flashStep == 0 && flashListener != null)
                flashListener.onStart();

            // The offscreen layer limits the DST_ATOP blend to the flash and the shield, leaving
            // what lies beneath this view untouched. restoreToCount then composites the layer
            // back.
            int sc = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(flashBitmap, null, flashRect, flashPaint);
            bitmapPaint.setXfermode(dstAtopMode);
            drawFrame(canvas);
            bitmapPaint.setXfermode(null);

            canvas.restoreToCount(sc);

            // Moves the flash one step along the diagonal for the next frame.
            flashRect.offset(flashStepX, flashStepY);
            handler.postDelayed(new AnimationTickRunnable(this), frameDelay);
        } else
            drawFrame(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        IntPoint bitmapSize = getShieldBitmapBounds();

        // Works in half-sizes to aspect-fit the bitmap, centred, and never larger than its
        // density-scaled size. For example, a 400x200 view with a 300x300 bitmap gives 150*200 =
        // 30000 > 150*100 = 15000, so height limits it: dstY = 100, dstX = 100, a centred 200x200
        // square.
        float viewX = getWidth() / 2.0F;
        float viewY = getHeight() / 2.0F;
        float srcY = 0.5F * bitmapSize.y;
        float srcX = 0.5F * bitmapSize.x;

        float dstX;
        float dstY;
        if (srcY * viewX > srcX * viewY) {
            dstY = viewY;
            dstX = viewY / srcY * srcX;
            // If fitting would enlarge the bitmap beyond its own size, it is kept at that size
            // instead.
            if (2.0F * dstX > bitmapSize.x) {
                dstX = 0.5F * bitmapSize.x;
                dstY = 0.5F * bitmapSize.y;
            }
        } else {
            dstX = viewX;
            dstY = srcY * (viewX / srcX);
            if (2.0F * dstY > bitmapSize.y) {
                dstY = 0.5F * bitmapSize.y;
                dstX = 0.5F * bitmapSize.x;
            }
        }

        bounds.set(viewX - dstX, viewY - dstY, viewX + dstX, viewY + dstY);
    }

    public void setOnFlashAnimationListener(AnimationCallback listener) {
        flashListener = listener;
    }

    public void setOnShieldSwitchListener(DelayedCallback listener) {
        switchListener = listener;
    }

    public void setRepeatCount(int repeatCount) {
        // While the scan plays, each shield switch starts the flash again (setOnShieldSwitchListener).
    }
}
