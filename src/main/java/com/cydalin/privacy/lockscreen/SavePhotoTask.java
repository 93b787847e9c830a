/*
 * Runs on a background thread after a capture. It decodes the JPEG bytes, mirrors and rotates the
 * bitmap, re-encodes it, and writes it to an Intruder Selfies folder under the app's files
 * directory with a timestamp name. Results go back through the view's SnapHandler: the failure
 * code on I/O errors, or the saved message with the file's absolute path, so the listener runs on
 * the handler's thread.
 */
package com.cydalin.privacy.lockscreen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.text.format.DateFormat;

import com.tormerio.commons.utils.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

class SavePhotoTask implements Runnable {

    final byte[] photoBytes;
    final SnapSurfaceView view;

    SavePhotoTask(SnapSurfaceView view, byte[] photoBytes) {
        this.view = view;
        this.photoBytes = photoBytes;
    }

    @Override
    public void run() {
        // Decode to bitmap and mirror flip the image since it's taken by front-facing camera
        Bitmap original = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);   // Mirror flip
        // The flip is applied first and the rotation after it; for example, an orientation result
        // of 270 turns the mirrored image a further 270 degrees.
        matrix.postRotate(view.getCameraDisplayOrientation(view.cameraId));
        Bitmap mirroredBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        // The source bitmap is recycled once the transformed copy exists; only the copy is used
        // after this.
        original.recycle();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mirroredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] mirroredData = out.toByteArray();

        // Create intruder selfies folder
        String picfolder = view.context.getFilesDir().getAbsolutePath() + "/Intruder Selfies";
        File folder = new File(picfolder);
        if (!folder.exists()) {
            // If the folder cannot be made, createNewFile below throws and the failure message is
            // sent.
            folder.mkdir();
        }

        // Create photo file with timestamp-based name
        String filename = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance()) + ".jpg";
        File photo = new File(folder, filename); //Create a new file;
        // Names have one-second resolution. A second capture in the same second finds the file
        // already there, skips creation and overwrites it below.
        if (!photo.exists()) {
            try {
                // A false result ends the task after logging, with no message sent to the handler.
                if (!photo.createNewFile()) {
                    AppLogger.error("SnapSurfaceView", "Failed to create file to save intruder selfie");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // photo failed
                view.handler.sendEmptyMessage(34661);
                return;
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photo);
            fos.write(mirroredData);
        } catch (IOException e) {
            e.printStackTrace();
            // photo failed
            view.handler.sendEmptyMessage(34661);
            return;
        } finally {
            // The stream is closed on both success and failure, and a close error is only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // photo saved
        Message message = view.handler.obtainMessage(4660, photo.getAbsolutePath());
        view.handler.sendMessage(message);
    }
}
