/*
 * Draws the floating-shapes background onto a SurfaceHolder on its own HandlerThread. start sets
 * running and renders one frame. Each renderFrame locks the canvas, draws, posts the canvas,
 * updates a smoothed draw time and reposts itself through RenderFrameRunnable until stop clears
 * running. drawFrame reads the owner view's state: it normally draws the background and orbiting
 * shapes, and during a transition it cross-fades to the next background, after which the next
 * shape and background fields become current. A drawing failure sets a preference that disables
 * the effect, then rethrows.
 */
package com.cydalin.privacy.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import java.util.List;

class ShapeRenderer {
    final FloatingShapesView owner;
    private final long frameDelay = 80L;
    /**
     * Handler running the rendering task
     */
    private Handler handler = null;

    /**
     * Holder
     */
    private final SurfaceHolder holder;

    /**
     * Handler thread
     */
    private HandlerThread renderThread;

    /**
     * Timestamp for smooth animations
     */
    long lastFrameTime = 0;

    /**
     * Exponential moving average of draw time in milliseconds, weighting the latest frame at 75%
     * and the previous average at 25%.
     */
    long frameTimeAverage = frameDelay;

    /**
     * Status of the drawing thread
     */
    private boolean running;

    /**
     * Create a new ShapeRenderer
     *
     * @param holder
     *            surface holder to draw on
     */
    ShapeRenderer(FloatingShapesView owner, SurfaceHolder holder) {
        this.owner = owner;
        this.holder = holder;

        // set up thread
        renderThread = new HandlerThread("rendering");
        renderThread.start();
        handler = new Handler(renderThread.getLooper());
    }

    /**
     * Draws a frame : background and shapes
     *
     * @param canvas
     *            the canvas to draw on
     */
    private void drawFrame(Canvas canvas) {
        if (!owner.transitioning) {
            // Draw current background
            owner.secondaryPaint.setAlpha(255);
            drawBackground(canvas, owner.backgroundBitmap, owner.currentFallbackColorId, owner.secondaryPaint);

            // Draw current shapes
            drawShapes(canvas, owner.shapeBitmap, owner.currentShapes, owner.bitmapPaint);

        } else {
            // Fade progress runs from 0 to 255 over a 4E8 ns transition; for example, 2E8 ns
            // elapsed gives 256 * 0.5 = 128, and any larger value is clamped to 255.
            owner.transitionFrame = (int) (256.0F * (lastFrameTime + frameTimeAverage - owner.transitionStartNanos) / 4E08F);
            owner.transitionFrame = Math.min(owner.transitionFrame, 255);
            // Draw the current background

            owner.secondaryPaint.setAlpha(255 - owner.transitionFrame);

            drawBackground(canvas, owner.backgroundBitmap, owner.currentFallbackColorId, owner.secondaryPaint);

            // Draw next background
            owner.secondaryPaint.setAlpha(owner.transitionFrame);
            drawBackground(canvas, owner.nextBackgroundBitmap, owner.nextFallbackColorId, owner.secondaryPaint);

            // Did we finish the transition ?
            if (lastFrameTime - owner.transitionStartNanos + 40L > 400000000L) {
                // No shapes are drawn during the fade; once it ends, the next set's fields replace
                // the current ones.
                owner.shapeResId = owner.nextShapeResId;
                owner.shapeBitmap = owner.nextShapeBitmap;
                owner.currentShapes = owner.nextShapes;
                owner.backgroundResId = owner.nextBackgroundResId;
                owner.currentFallbackColorId = owner.nextFallbackColorId;
                owner.backgroundBitmap = owner.nextBackgroundBitmap;
                owner.transitioning = false;
                owner.transitionFrame = 0;
            }
        }
    }

    private void drawBackground(Canvas canvas, Bitmap backgroundBitmap, int fallbackColorId, Paint paint) {
        // Without a bitmap, the fallback color fills the whole canvas and the paint's alpha is not
        // applied.
        if (backgroundBitmap == null) {
            canvas.drawColor(owner.getResources().getColor(fallbackColorId));
        } else {
            canvas.drawBitmap(backgroundBitmap, null,owner.bounds , paint);
        }
    }

    private void drawShapes(Canvas canvas, Bitmap shapeBitmap, List currentShapes, Paint paint) {
        // When no shape bitmap is loaded, nothing is drawn and no shape position is advanced.
        if (shapeBitmap != null) {
            for (ShapeTrail trail : (List<ShapeTrail>) currentShapes) {
                // compute new position from trail data
                ShapePoint point = trail.nextPoint();
                float dx = point.x;
                float dy = point.y;
                float scale = trail.distance; // scale ratio
                // The point is the top-left corner, and distance scales the bitmap; for example,
                // 0.5 with a 40 px wide bitmap draws 20 px wide.
                canvas.drawBitmap(shapeBitmap, null, new RectF(dx, dy, dx + scale * shapeBitmap.getWidth(), dy + scale * shapeBitmap.getHeight()), paint);
            }
        }

    }

    /**
     * Renders a frame and schedules the next one while running
     */
    final void renderFrame() {
        // After stop, a pending frame still runs but returns without drawing or rescheduling,
        // which ends the loop.
        if (running) {
            long delay;
            try {
                lastFrameTime = System.nanoTime();
                // When lockCanvas returns null, nothing is drawn, but the next frame is still
                // scheduled.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawFrame(canvas);
                }
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
                // Integer division truncates to whole milliseconds before blending; for example, a
                // 12 ms draw with a previous average of 80 gives 9 + 20 = 29.
                frameTimeAverage = Math.round((System.nanoTime() - lastFrameTime) / 1000000 * 0.75 + 0.25 * frameTimeAverage);
                // The delay aims at a 40 ms frame interval and is never below 1 ms; for example,
                // an average of 29 gives an 11 ms delay.
                delay = 40L - frameTimeAverage;
                if (delay < 1) {
                    delay = 1;
                }
            } catch (Throwable t) {
                com.tormerio.commons.utils.AppLogger.info("FloatingShapesView", "Something wrong happened during background drawing of MainActivity");
                t.printStackTrace();
                com.tormerio.commons.utils.AppPreferences.getInstance().putBoolean("PREF_KEY_FLOATING_BACKGROUND_DISABLED", true);
                throw new RuntimeException("Sorry, your device have a poor graphics support, background animation will be turned of at next launch. Crash.");
            }
            handler.postDelayed(new RenderFrameRunnable(this), delay);
        }
    }

    /**
     * Starts the drawing thread
     */
    public void start() {
        // The running guard stops a second self-scheduling loop from starting; the first frame
        // renders on the caller's thread and later frames on the render thread.
        if (!running) {
            running = true;
            renderFrame();
        }
    }

    /**
     * Stops the drawing thread
     */
    public void stop() {
        // Only clears the flag; the HandlerThread keeps running, and the loop ends at the next
        // scheduled frame.
        running = false;
    }


}
