/*
 * Draws floating shapes over a level-specific background on a SurfaceView, with one shape set for
 * EXCELLENT, one for DANGER and one for every other level. The constructor scales fixed base
 * coordinates to the screen, builds the three sets, selects the excellent style and starts a
 * thread that preloads bitmaps. refreshBitmaps loads the four bitmap fields through a cache and
 * starts the ShapeRenderer. changeLevel swaps in another style, either at once or by parking it in
 * the next fields with transitioning set. recycleUnusedBitmaps frees cached bitmaps that neither
 * the current style nor a pending one needs, and the renderer stops when the surface is destroyed.
 */
package com.cydalin.privacy.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.utils.PrivacyLevel;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.commons.utils.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FloatingShapesView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Maps a boxed resource id to its decoded Bitmap. A decode that runs out of memory adds no
     * entry, so the next loadBitmap call tries again.
     */
    private HashMap bitmapCache;

    private List excellentShapes;
    private List dangerShapes;
    private List safeShapes;

    /**
     * The shapes drawn now and the shapes of the pending level; both point to the same list when
     * no change is pending.
     */
    List currentShapes;
    List nextShapes;

    Bitmap shapeBitmap;
    Bitmap nextShapeBitmap;
    Bitmap backgroundBitmap;
    Bitmap nextBackgroundBitmap;

    int shapeResId;
    int nextShapeResId;
    int backgroundResId;
    int nextBackgroundResId;
    int currentFallbackColorId;
    int nextFallbackColorId;

    private ShapeRenderer shapeRenderer;

    Paint bitmapPaint;
    Paint secondaryPaint;
    RectF bounds;

    /**
     * x,y pairs in dp on a 360 by 640 reference screen. Each array holds twelve pairs, one for
     * each entry in its scale array.
     */
    private static int[] excellentBasePositions = { 115, 138, 194, 166, 348, 194, 36, 200, 75, 356,
            36, 390, 44, 420, 282, 370, 270, 400, 310, 392, 200, 448, 124, 512 };

    /**
     * One scale per shape. createShapes loops over the scales, so each position array needs twice
     * as many entries.
     */
    private static float[] excellentBaseScales = { 1.0f, 0.3f, 1.0f, 0.2f, 0.6f, 0.6f, 0.1f, 0.1f, 0.3f, 0.8f, 0.9f, 1.0f };

    private static int[] safeBasePositions = { 60, 146, 275, 116, 350, 110, 50, 214, 332, 222, 46,
            306, 54, 348, 304, 360, 94, 418, 338, 449, 314, 480, 84, 524 };

    private static float[] safeBaseScales = { 0.4f, 1.0f, 0.5f, 0.8f, 0.4f, 0.3f, 1.0f, 0.8f, 0.3f, 0.4f, 0.3f, 0.6f };

    private static int[] dangerBasePositions = { 30, 89, 270, 92, 328, 72, 334, 130, 62, 230, 74, 380, 88, 425,
            275, 362, 300, 436, 320, 491, 75, 540, 256, 584 };

    private static float[] dangerBaseScales = { 0.4f, 0.5f, 0.3f, 0.3f, 1.0f, 0.3f, 0.1f, 0.9f, 0.7f, 0.3f, 0.4f, 0.3f };

    /**
     * changeLevel sets this flag and stamps transitionStartNanos for an animated change, and
     * resets transitionFrame on any change.
     */
    boolean transitioning = false;
    int transitionFrame;
    long transitionStartNanos;

    private int[] excellentPositions;
    private int[] safePositions;
    private int[] dangerPositions;

    static int[] levelBitmapIds = { R.drawable.main_excellent_bg,
            R.drawable.main_shape_circle, R.drawable.main_safe_bg, R.drawable.main_shape_rect,
            R.drawable.main_danger_bg, R.drawable.main_shape_triangle };

    public FloatingShapesView( Context context )
    {
        super( context );
        initView();
    }

    /**
     * Every level other than EXCELLENT and DANGER, including NONE and the SAFE levels, gets
     * safeShapes.
     */
    private List shapesForLevel( PrivacyLevel level )
    {
        if ( level == PrivacyLevel.EXCELLENT )
        {
            return excellentShapes;
        }
        if ( level == PrivacyLevel.DANGER )
        {
            return dangerShapes;
        }
        return safeShapes;
    }

    private List createShapes( int[] positions, float[] scales )
    {
        List shapes = new ArrayList();
        for ( int i = 0; i < scales.length; i++ )
        {
            // Each scaled x,y pair goes through dpToPixelsRounded before becoming a ShapePoint,
            // and shape i gets scale i.
            FloatingShape shape = new FloatingShape( this, new ShapePoint( this, PrivacyUtils.dpToPixelsRounded( positions[i * 2] ),
                    PrivacyUtils.dpToPixelsRounded( positions[i * 2 + 1] ) ) );
            shapes.add( new ShapeTrail( this, scales[i], shape ) );
        }
        return shapes;
    }

    private void stopRenderer()
    {
        shapeRenderer.stop();
    }

    private void startBitmapLoading()
    {
        LevelBitmapPreloadRunnable runnable = new LevelBitmapPreloadRunnable( this );
        Thread thread = new Thread( runnable );
        thread.start();
    }

    private void initView()
    {
        long t0 = System.nanoTime();

        AppLogger.debug( "FloatingShapesView", "init" );
        SurfaceHolder holder = getHolder();
        holder.addCallback( this );
        setZOrderOnTop( false );
        bitmapCache = new HashMap();
        AppLogger.debug( "FloatingShapesView", "Before adaptScreenSize, init age = " + ( System.nanoTime() - t0 ) / 1000000 + " ms" );
        // prepareShapes has to run before shapesForLevel below, or the shape lists would still be
        // null.
        prepareShapes();
        AppLogger.debug( "FloatingShapesView", "Before getBitmap calls, init age = " + ( System.nanoTime() - t0 ) / 1000000 + " ms" );
        shapeResId = R.drawable.main_shape_circle;
        currentShapes = shapesForLevel( PrivacyLevel.EXCELLENT );
        nextShapes = currentShapes;
        backgroundResId = R.drawable.main_excellent_bg;
        currentFallbackColorId = R.color.main_background_oom_fallback_excellent;

        // The bitmaps are decoded on a new thread, so the constructor does not wait for them.
        startBitmapLoading();
        AppLogger.debug( "FloatingShapesView", "After getBitmap calls, init age = " + ( System.nanoTime() - t0 ) / 1000000 + " ms" );
        bounds = new RectF();
        bitmapPaint = new Paint();
        bitmapPaint.setDither( true );
        secondaryPaint = new Paint();
        secondaryPaint.setDither( true );
        AppLogger.debug( "FloatingShapesView", "init total runtime = " + ( System.nanoTime() - t0 ) / 1000000 + " ms" );

        shapeRenderer = new ShapeRenderer( this, holder );
    }

    private void prepareShapes()
    {
        scalePositions();
        dangerShapes = createShapes( dangerPositions, dangerBaseScales );
        excellentShapes = createShapes( excellentPositions, excellentBaseScales );
        safeShapes = createShapes( safePositions, safeBaseScales );
    }

    private void scalePositions()
    {
        Point usableScreenSize = PrivacyUtils.getUsableScreenSize();
        // Ratio of the usable screen to the 360 by 640 reference. For example, if dpToPixels(360)
        // is 720, a 720 px wide screen gives xRatio 1.0 and the x values stay as listed.
        float xRatio = usableScreenSize.x / PrivacyUtils.dpToPixels( 360.0f );
        float yRatio = usableScreenSize.y / PrivacyUtils.dpToPixels( 640.0f );
        excellentPositions = new int[excellentBasePositions.length];
        safePositions = new int[safeBasePositions.length];
        dangerPositions = new int[dangerBasePositions.length];

        for ( int i = 0; i < excellentPositions.length / 2; i++ )
        {
            // The cast truncates, so 115 * 1.1 = 126.5 becomes 126.
            excellentPositions[i * 2] = (int)( excellentBasePositions[i * 2] * xRatio );
            excellentPositions[i * 2 + 1] = (int)( excellentBasePositions[i * 2 + 1] * yRatio );
        }

        for ( int i = 0; i < safePositions.length / 2; i++ )
        {
            safePositions[i * 2] = (int)( safeBasePositions[i * 2] * xRatio );
            safePositions[i * 2 + 1] = (int)( safeBasePositions[i * 2 + 1] * yRatio );
        }

        for ( int i = 0; i < dangerPositions.length / 2; i++ )
        {
            dangerPositions[i * 2] = (int)( dangerBasePositions[i * 2] * xRatio );
            dangerPositions[i * 2 + 1] = (int)( dangerBasePositions[i * 2 + 1] * yRatio );
        }
    }

    /**
     * Returns the cached bitmap, decodes and caches it on first use, or returns null for id 0 or
     * when decoding runs out of memory.
     */
    public Bitmap loadBitmap( int resId )
    {
        Bitmap bitmap = null;

        // Id 0 marks an unset slot, as nextShapeResId and nextBackgroundResId are until the first
        // changeLevel that changes style.
        if ( resId != 0 )
        {
            if ( bitmapCache.containsKey( resId ) )
            {
                bitmap = (Bitmap)bitmapCache.get( resId );
            }
            else
            {
                try
                {
                    bitmap = BitmapFactory.decodeResource( getResources(), resId );
                    bitmapCache.put( resId, bitmap );
                }
                catch ( OutOfMemoryError e )
                {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Synchronized on the view. It reloads all four bitmap fields from their ids and then starts
     * the renderer; while the next ids are still 0, the next bitmaps come back null.
     */
    public synchronized void refreshBitmaps()
    {
        shapeBitmap = loadBitmap( shapeResId );
        nextShapeBitmap = loadBitmap( nextShapeResId );
        backgroundBitmap = loadBitmap( backgroundResId );
        nextBackgroundBitmap = loadBitmap( nextBackgroundResId );
        shapeRenderer.start();
    }

    public void changeLevel( PrivacyLevel level, boolean animated )
    {
        // A new LevelStyle is built on each call; only its shape, background and color ids are
        // used here.
        LevelStyle style = LevelStyle.forLevel( level );

        // Levels that share shape and background, such as the SAFE ones, change nothing here. With
        // animated true the new values wait in the next fields while transitioning is set. With false
        // they replace the current ones at once.
        if ( shapeResId != style.shapeResId || backgroundResId != style.backgroundResId )
        {
            nextShapeResId = style.shapeResId;
            nextBackgroundResId = style.backgroundResId;
            nextFallbackColorId = style.colorResId;
            // Decoded on the calling thread, through the same cache the preload thread fills.
            nextShapeBitmap = loadBitmap( nextShapeResId );
            nextBackgroundBitmap = loadBitmap( nextBackgroundResId );
            nextShapes = shapesForLevel( level );
            transitionFrame = 0;

            if ( animated )
            {
                transitioning = true;
                // On this path the next values stay in the next fields; nothing here copies them
                // into the current ones.
                transitionStartNanos = System.nanoTime();
            }
            else
            {
                shapeResId = nextShapeResId;
                currentShapes = nextShapes;
                shapeBitmap = nextShapeBitmap;
                backgroundResId = nextBackgroundResId;
                currentFallbackColorId = nextFallbackColorId;
                backgroundBitmap = nextBackgroundBitmap;
            }
        }
    }

    /**
     * Recycles and drops each cached bitmap whose id is neither the current shape nor the current
     * background, and also keeps the next ids while transitioning. A recycled id is decoded again
     * on its next loadBitmap call.
     */
    public void recycleUnusedBitmaps()
    {
        // The keys are copied so entries can be removed from bitmapCache during the loop.
        Set cacheKeys = new HashSet( bitmapCache.keySet() );
        Iterator iterator = cacheKeys.iterator();

        while ( iterator.hasNext() )
        {
            int cachedResId = ( (Integer)iterator.next() ).intValue();

            if ( cachedResId != backgroundResId && cachedResId != shapeResId )
            {
                // This reads as !transitioning || (not next background && not next shape), because
                // && binds tighter than ||.
                if ( !transitioning || cachedResId != nextBackgroundResId
                        && cachedResId != nextShapeResId )
                {
                    Bitmap bitmap = (Bitmap)bitmapCache.get( cachedResId );
                    if ( bitmap != null )
                    {
                        bitmap.recycle();
                        bitmapCache.remove( cachedResId );
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout( changed, left, top, right, bottom );
        // Bounds cover the whole view in its own coordinates and are reset on every layout pass.
        bounds.set( 0, 0, getWidth(), getHeight() );
    }

    @Override
    public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
    }

    @Override
    public void surfaceCreated( SurfaceHolder holder )
    {
    }

    @Override
    public void surfaceDestroyed( SurfaceHolder holder )
    {
        // Only destruction acts. Creation and change do nothing, so the renderer is started only
        // from refreshBitmaps.
        stopRenderer();
    }
}
