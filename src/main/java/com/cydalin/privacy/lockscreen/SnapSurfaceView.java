/*
 * Surface view that, once its surface exists, opens the front-facing camera, starts a preview and
 * takes one picture. The JPEG data goes to SavePhotoTask on a new thread, and the result comes
 * back through SnapHandler to the registered PhotoTakenListener. Surface changes update the
 * preview orientation, and destroying the surface releases the camera.
 */
package com.cydalin.privacy.lockscreen;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tormerio.commons.utils.AppLogger;

public class SnapSurfaceView extends SurfaceView implements Camera.PictureCallback, SurfaceHolder.Callback {

    private Camera camera;
    /**
     * Stays -1 until surfaceCreated finds a front camera; capturePhoto and the orientation code
     * both depend on it.
     */
    int cameraId = -1;
    Context context;
    PhotoTakenListener photoListener;
    /**
     * Created during construction, so it is bound to the constructing thread's looper.
     */
    SnapHandler handler = new SnapHandler(this);

    /**
     * Returns the degrees that align the camera image with the screen. Front camera: sensor 270
     * with screen 90 gives (270+90)%360=0, then (360-0)%360=0. Back camera: sensor 90 with screen
     * 0 gives (90-0+360)%360=90.
     */
    int getCameraDisplayOrientation(int i) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(i, cameraInfo);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }

    public SnapSurfaceView(Context context) {
        super(context);
        // Layout previews skip initView, so no surface callbacks are registered there.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initView(context);
        }
    }

    private void initView(Context context) {
        this.context = context;

        SurfaceHolder holder = getHolder();
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void capturePhoto() {
        // With no open camera, failure is reported through the handler, so the listener hears back
        // either way.
        if (cameraId >= 0 && camera != null) {
            camera.takePicture(null, null, this);
        } else {
            // photo failed
            handler.sendEmptyMessage(34661);
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            // Nulled so that capturePhoto and surfaceChanged see no camera after release.
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Decoding and writing happen on a new thread so that this callback returns at once.
        new Thread(new SavePhotoTask(this, data)).start();
    }

    public void setOnPhotoTakenListener(PhotoTakenListener l) {
        this.photoListener = l;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != null && camera != null) {
            camera.setDisplayOrientation(getCameraDisplayOrientation(cameraId));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int numCams = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop does not stop at the first match, so with several front cameras the highest
        // index is used; cameraId is never reset to -1 here.
        for (int i = 0; i < numCams; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }

        if (cameraId < 0) {
            AppLogger.debug("SnapSurfaceView", "Front-facing camera not found.");
        } else {
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                AppLogger.debug("SnapSurfaceView", "Open front-facing camera exception");
                e.printStackTrace();
                releaseCamera();
            }
            // Runs even if opening or the preview threw. A null camera then reports failure.
            capturePhoto();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

}
