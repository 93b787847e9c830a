/*
 * Covers the intruder selfie feature. It is switched on from its settings screen, and the lock
 * screen shows its camera surface after the second wrong pattern and saves one photo into
 * "Intruder Selfies" under the app's files directory. The list screen loads that photo, the
 * preview deletes it, and the camera view's handler must cope with results that arrive after its
 * view is gone. The app works on its own threads, so await polls a condition while running what
 * those threads post to the main looper. The last test pauses the loader's looper to show that the
 * grid's list changes only on the main thread.
 */
package com.cydalin.privacy.lockscreen;

import static com.cydalin.privacy.lockscreen.LockTestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.home.ImageSwitch;
import com.cydalin.privacy.home.IntruderSelfieActivity;
import com.cydalin.privacy.privacyfile.ImagePreviewActivity;
import com.cydalin.privacy.utils.PasswordPrefs;
import com.tormerio.commons.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class IntruderSelfieTest {

    @Before
    @After
    public void dropSingletons() throws Exception {
        LockTestSupport.dropSingletons();
    }

    /** Waits for the app's worker threads, running what they post to the main thread. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms, about 5 s in all; the main looper is idled after each sleep
        // so callbacks posted by worker threads run before the next check.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a condition that never came true fails the test
        // instead of returning quietly.
        assertEquals(true, done.call());
    }

    /** Intruder selfie on; the second wrong attempt saves a front-camera photo; list, view, delete. */
    @Test
    public void secondWrongAttemptSavesSelfie() throws Exception {
        PasswordPrefs.setGesturePassword("0125");
        // Registers a front-facing camera at index 0 with the shadow camera, giving the lock
        // screen a camera to take the photo with.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        IntruderSelfieActivity settings = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) settings.findViewById(R.id.toolbar);
        // The feature's switch is an ImageSwitch inside the toolbar with no id of its own, so
        // every toolbar child of that type is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageSwitch) {
                toolbar.getChildAt(i).performClick();
            }
        }

        LockActivity lock = Robolectric.buildActivity(LockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LockActivity.class)).setup().get();
        final SnapSurfaceView camera = (SnapSurfaceView) lock.findViewById(R.id.camera_surface);
        draw(lock, "3678");
        // One wrong pattern is not enough: the camera surface stays hidden.
        assertEquals(View.INVISIBLE, camera.getVisibility());
        draw(lock, "3678");
        // The second wrong pattern shows the surface.
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.surfaceCreated(camera.getHolder()); // the device creates the surface once it shows
        // The surface is hidden again once the saving thread has reported back on the main thread,
        // which await lets run.
        await(() -> camera.getVisibility() == View.INVISIBLE);
        final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Intruder Selfies");
        assertEquals(1, folder.list().length);

        IntruderSelfieActivity list = Robolectric.buildActivity(IntruderSelfieActivity.class).setup().get();
        final GridView grid = (GridView) list.findViewById(R.id.bucket_medias_view);
        // The list fills on a worker thread, so its count is polled rather than read at once.
        await(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // Tapping the item starts the preview for a result; the preview is then built from that
        // same intent.
        ShadowActivity.IntentForResult view = shadowOf(list).getNextStartedActivityForResult();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, view.intent).setup().get();
        ((View) preview.findViewById(R.id.left_icon_view).getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, folder.list().length);
        // The list reloads only when the preview's result reaches it, so the result is handed over
        // by hand as the system would.
        shadowOf(list).receiveResult(view.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        await(() -> grid.getAdapter().getCount() == 0);
    }

    /** The lock screen went away and its camera view was collected before the saving thread reported. */
    @Test
    public void resultAfterLockScreenWentAway() throws Exception {
        // The handler is taken from a newly built view; the view itself is not kept, so only the
        // handler's weak reference points at it.
        SnapHandler handler = new SnapSurfaceView(RuntimeEnvironment.getApplication()).handler;
        // The view reference is not accessible from here, so it is reached by reflection.
        Field viewRef = SnapHandler.class.getDeclaredField("viewRef");
        viewRef.setAccessible(true);
        ((WeakReference<?>) viewRef.get(handler)).clear(); // what the collector does
        // The two message codes the handler acts on are sent with no view behind them; the test
        // passes only if neither one throws.
        handler.sendEmptyMessage(34661);
        handler.obtainMessage(4660, "selfie.jpg").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // The hint flag must still be stored even though there is no view to update.
        assertTrue(AppPreferences.getInstance().getBoolean("PREF_KEY_HINT_INTRUDER_SELFIE", false));
    }

    /** The list reloads (the user comes back to it) on its loading thread; the grid's list changes on the main thread only, and the thread ends with the screen. */
    @Test
    public void selfieListReloadsOnMainThreadAndEndsItsThread() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Intruder Selfies");
        // The folder exists but is empty, so the first load must find nothing.
        folder.mkdirs();
        ActivityController<IntruderSelfieActivity> list = Robolectric.buildActivity(IntruderSelfieActivity.class).setup();
        GridView grid = (GridView) list.get().findViewById(R.id.bucket_medias_view);
        // The screen's private handler runs on its loading thread; its looper lets the test run
        // that thread's work step by step.
        Field handler = IntruderSelfieActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Looper loader = ((Handler) handler.get(list.get())).getLooper();
        // Runs the loader first and then the main looper: the load happens on the loader, and its
        // result is applied only on the main thread.
        shadowOf(loader).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());

        shadowOf(loader).pause(); // the reload then runs only in idle() below
        new FileOutputStream(new File(folder, "20260101_120000.jpg")).close();
        // A stop and restart is what starts the reload, as when the user comes back to the screen.
        list.pause().stop().restart().start().resume();
        shadowOf(loader).idle(); // the reload has run; the main thread has not yet been told
        // Still 0: the loader has found the new file, but its list has only been posted to the
        // main thread, not applied yet.
        assertEquals(0, grid.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());

        list.pause().stop().destroy();
        // Destroying the screen is expected to end the loading thread; join waits up to 5 s before
        // the check.
        loader.getThread().join(5000);
        assertFalse(loader.getThread().isAlive());
    }
}
