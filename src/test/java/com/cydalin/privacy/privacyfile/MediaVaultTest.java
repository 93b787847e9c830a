/*
 * Tests the vault of hidden photos and videos through its screens: hiding an album picked from the
 * library, previewing, restoring and deleting hidden items, capturing straight into the vault,
 * hiding images shared in, failed hides, reloading while loading, and recreation. It runs under
 * VaultTestApp; its next helper supplies the intent a screen started, waitFor waits for the app's
 * worker threads, and media.count shows whether rows left the library's tables. As the checks
 * show, hidden photos move under ".pgphotos" with their full original path and ".pmd" appended,
 * while hidden videos stay beside the original with ".pmd" added.
 */
package com.cydalin.privacy.privacyfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cydalin.privacy.R;
import com.cydalin.privacy.data.MediaManager;
import com.cydalin.privacy.data.PrivacyDataStore;
import com.cydalin.privacy.data.VaultTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;

import static com.cydalin.privacy.data.VaultTestApp.next;
import static com.cydalin.privacy.data.VaultTestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, videos and images shared in: the vault of hidden media. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VaultTestApp.class)
public class MediaVaultTest {
    Application app;
    File sd, album;
    /**
     * Set by hideFromLibrary and captureAfterRecreation so the tests can later pause and resume
     * the vault to reload it, or recreate it.
     */
    ActivityController<HiddenBucketsGridActivity> vaultCtl;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow package manager reports a camera, for the tests that capture from the vault.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        sd = Environment.getExternalStorageDirectory();
        // All library files go into this one folder, so the library shows a single bucket.
        album = new File(sd, "DCIM/Album");
        album.mkdirs();
    }

    /** A file of the library, with its media store row. */
    Uri libraryFile(String name, Uri table) throws IOException {
        File f = write(new File(album, name));
        ContentValues values = new ContentValues();
        values.put("_data", f.getPath());
        // The column holds seconds while lastModified gives milliseconds, hence the division by
        // 1000.
        values.put("date_modified", f.lastModified() / 1000);
        return app.getContentResolver().insert(table, values);
    }

    static File write(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return f;
    }

    /** The bottom bar's buttons, wired to leftClicked/rightClicked by the layout. */
    static void button(Activity activity, int text) {
        ((View) activity.findViewById(text).getParent()).performClick();
    }

    /**
     * Clicks the latest dialog's positive button, then idles the main looper so the work it posts
     * has run before the checks.
     */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Drops the last four characters, e.g. "a.jpg.pmd" becomes "a.jpg", the title the preview is
     * expected to show for a hidden file.
     */
    static String title(String path) {
        String name = new File(path).getName();
        return name.substring(0, name.length() - 4);
    }

    /**
     * A stand-alone activity entry under a made-up package, which the shadow package manager can
     * resolve an intent to.
     */
    static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = name;
        return info;
    }

    /** Opens the vault of the type, picks the library album through the add button and hides both files. */
    HiddenBucketsGridActivity hideFromLibrary(int type) {
        Intent start = new Intent(app, HiddenBucketsGridActivity.class).putExtra("INTENT_KEY_MEDIA_TYPE", type);
        vaultCtl = Robolectric.buildActivity(HiddenBucketsGridActivity.class, start).setup();
        HiddenBucketsGridActivity vault = vaultCtl.get();
        // The vault opens empty: once loading ends, the no-media hint must be visible.
        waitFor(() -> !vault.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, vault.noMediaHintView.getVisibility());

        vault.findViewById(R.id.add_button).performClick();
        // Item 0 of the add dialog opens the library; item 1 is the camera, used by capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ActivityController<LibBucketsGridActivity> libCtl = Robolectric.buildActivity(LibBucketsGridActivity.class, next(LibBucketsGridActivity.class)).setup();
        LibBucketsGridActivity lib = libCtl.get();
        waitFor(() -> !lib.loadingDialog.isShowing());
        // The library shows one bucket, the album holding both files.
        assertEquals(1, lib.buckets.size());
        lib.bucketGrid.performItemClick(null, 0, 0);
        Intent pick = next(BucketMediasGridActivity.class);
        BucketMediasGridActivity picker = Robolectric.buildActivity(BucketMediasGridActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.bucket_medias_view);
        // Both items are selected before the right button hides them and finishes the picker.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        button(picker, R.id.right_text_view);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the library screen by hand, as the system would.
        shadowOf(lib).receiveResult(pick, Activity.RESULT_OK, null);

        // The album is gone from the library and shows in the vault.
        libCtl.pause().resume();
        waitFor(() -> !lib.loadingDialog.isShowing());
        assertEquals(0, lib.buckets.size());
        vaultCtl.pause().resume();
        waitFor(() -> !vault.loadingDialog.isShowing());
        assertEquals(1, vault.buckets.size());
        return vault;
    }

    /** Opens the one hidden album and taps its second item. */
    Intent openHiddenItem(HiddenBucketsGridActivity vault, Class<?> preview) {
        vault.bucketsGrid.performItemClick(null, 0, 0);
        BucketMediasGridActivity bucket = Robolectric.buildActivity(BucketMediasGridActivity.class, next(BucketMediasGridActivity.class)).setup().get();
        // Both hidden files are in the album; the second one is tapped so the preview starts at
        // index 1.
        assertEquals(2, bucket.mediaList.size());
        ((GridView) bucket.findViewById(R.id.bucket_medias_view)).performItemClick(null, 1, 1);
        return next(preview);
    }

    /** The add button's second choice opens the camera; its result goes straight into the vault. */
    File capture(HiddenBucketsGridActivity vault, String action) throws IOException {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), app("Camera"));
        vault.findViewById(R.id.add_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent request = next(action);
        // The camera app is not run; the test writes the file at the vault's captureUri path
        // itself, then returns the result.
        File shot = write(new File(vault.captureUri.getPath()));
        shadowOf(vault).receiveResult(request, Activity.RESULT_OK, null);
        // Hiding the capture runs on a worker thread, and its dialog closes when it is done.
        waitFor(() -> !vault.hidingDialog.isShowing());
        return shot;
    }

    @Test
    public void photos() throws IOException {
        libraryFile("a.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        libraryFile("b.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        HiddenBucketsGridActivity vault = hideFromLibrary(0);
        // Hiding removed both rows from the images table.
        assertEquals(0, VaultTestApp.media.count("images"));
        String vaultDir = sd.getPath() + "/.pgphotos";

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, openHiddenItem(vault, ImagePreviewActivity.class)).setup().get();
        ArrayList<String> hidden = new ArrayList<>(preview.mediaList);
        assertEquals(1, preview.mediaIndex);
        ((ViewPager) preview.findViewById(R.id.image_preview_viewpager)).setCurrentItem(0);
        assertEquals(0, preview.mediaIndex);
        assertEquals(title(hidden.get(0)), preview.getSupportActionBar().getTitle());

        // The right button restores the photo.
        button(preview, R.id.right_text_view);
        confirm();
        // Cuts the vault prefix and the ".pmd" ending off the hidden path, leaving the original
        // path the photo must return to.
        String origin = hidden.get(0).substring(vaultDir.length(), hidden.get(0).length() - 4);
        assertTrue(new File(origin).exists());
        assertFalse(new File(hidden.get(0)).exists());
        // The left button deletes; deleting the last item finishes the preview.
        button(preview, R.id.left_text_view);
        confirm();
        assertFalse(new File(hidden.get(1)).exists());
        assertTrue(preview.isFinishing());

        File shot = capture(vault, MediaStore.ACTION_IMAGE_CAPTURE);
        // A captured photo is stored under the vault folder with its own full path plus ".pmd".
        assertTrue(new File(vaultDir + shot.getPath() + ".pmd").exists());
    }

    @Test
    public void videos() throws IOException {
        libraryFile("a.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        libraryFile("b.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        HiddenBucketsGridActivity vault = hideFromLibrary(1);
        assertEquals(0, VaultTestApp.media.count("video"));
        // A hidden video stays in its folder with ".pmd" added.
        assertTrue(new File(album, "a.mp4.pmd").exists());

        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, openHiddenItem(vault, VideoPreviewActivity.class)).setup().get();
        ArrayList<String> hidden = new ArrayList<>(preview.mediaPaths);
        ViewPager pager = preview.findViewById(R.id.video_preview_viewpager);
        pager.setCurrentItem(0);
        assertEquals(0, preview.currentIndex);
        assertEquals(title(hidden.get(0)), preview.getSupportActionBar().getTitle());

        // A tap on the page plays the video.
        for (String path : hidden)
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), "video/*"), app("Player"));
        pager.getChildAt(0).findViewById(R.id.video_preview_image_view).performClick();
        Intent played = next(Intent.ACTION_VIEW);
        assertTrue(hidden.contains(played.getData().getPath()));
        assertEquals("video/*", played.getType());

        button(preview, R.id.right_text_view);
        confirm();
        // Restoring a video only drops the ".pmd" ending in place.
        assertTrue(new File(hidden.get(0).substring(0, hidden.get(0).length() - 4)).exists());
        assertFalse(new File(hidden.get(0)).exists());
        button(preview, R.id.left_text_view);
        confirm();
        assertFalse(new File(hidden.get(1)).exists());
        assertTrue(preview.isFinishing());
        vaultCtl.pause().resume();
        waitFor(() -> !vault.loadingDialog.isShowing());
        // After one restore and one delete the album is gone from the vault.
        assertEquals(0, vault.buckets.size());

        File clip = capture(vault, MediaStore.ACTION_VIDEO_CAPTURE);
        // The captured video is hidden beside itself, unlike a captured photo.
        assertTrue(new File(clip.getPath() + ".pmd").exists());
        vaultCtl.pause().resume();
        waitFor(() -> !vault.loadingDialog.isShowing());
        assertEquals(1, vault.buckets.size());
    }

    @Test
    public void sharedImages() throws IOException {
        Uri a = libraryFile("a.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri b = libraryFile("b.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri c = libraryFile("c.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        String vaultDir = sd.getPath() + "/.pgphotos";

        Intent one = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, a);
        SendImageActivity send = Robolectric.buildActivity(SendImageActivity.class, one).setup().get();
        waitFor(() -> !send.progressDialog.isShowing());
        // The shared image is hidden under the vault path with ".pmd" added, the same as a photo
        // hidden from the library.
        assertTrue(new File(vaultDir + album.getPath() + "/a.jpg.pmd").exists());
        // The dialog's positive button opens the photo vault, media type 0, and the share screen
        // finishes.
        confirm();
        assertEquals(0, next(HiddenBucketsGridActivity.class).getIntExtra("INTENT_KEY_MEDIA_TYPE", -1));
        assertTrue(send.isFinishing());

        ArrayList<Uri> two = new ArrayList<>();
        two.add(b);
        two.add(c);
        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two);
        SendImageActivity sendMany = Robolectric.buildActivity(SendImageActivity.class, many).setup().get();
        waitFor(() -> !sendMany.progressDialog.isShowing());
        assertTrue(new File(vaultDir + album.getPath() + "/b.jpg.pmd").exists());
        assertTrue(new File(vaultDir + album.getPath() + "/c.jpg.pmd").exists());
        assertEquals(0, VaultTestApp.media.count("images"));

        // A share that carries no image hides nothing, and the app goes on.
        SendImageActivity empty = Robolectric.buildActivity(SendImageActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")).setup().get();
        waitFor(() -> !empty.progressDialog.isShowing());
    }

    /** A hide that cannot keep the item leaves it in the library: a photo whose file is already gone, a video once the vault's folder was removed. */
    @Test
    public void failedHideKeepsTheLibrary() throws IOException {
        libraryFile("a.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The photo's row stays while its file is removed.
        assertTrue(new File(album, "a.jpg").delete());
        libraryFile("b.mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The manager is made first, and the assertion after it shows the ".pgvideos" folder then
        // exists and can be removed.
        MediaManager.getInstance();
        assertTrue(new File(sd, ".pgvideos").delete());
        for (String name : new String[]{"a.jpg", "b.mp4"}) {
            // Media type 0 for the photo and 1 for the video, each picker given a list holding
            // just that one path.
            Intent pick = new Intent(app, BucketMediasGridActivity.class).putExtra("INTENT_KEY_MEDIA_TYPE", name.endsWith(".jpg") ? 0 : 1)
                    .putStringArrayListExtra("INTENT_KEY_MEDIA_LIST", new ArrayList<>(Collections.singletonList(new File(album, name).getPath())));
            BucketMediasGridActivity picker = Robolectric.buildActivity(BucketMediasGridActivity.class, pick).setup().get();
            ((GridView) picker.findViewById(R.id.bucket_medias_view)).performItemClick(null, 0, 0);
            button(picker, R.id.right_text_view);
        }
        // Both failed hides keep their library rows, and the video file stays where it was.
        assertEquals(1, VaultTestApp.media.count("images"));
        assertEquals(1, VaultTestApp.media.count("video"));
        assertTrue(new File(album, "b.mp4").exists());
    }

    /** Leaving and coming back while the library loads leaves no dialog up and no folder twice. */
    @Test
    public void libraryReloadWhileLoading() throws IOException {
        libraryFile("a.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent start = new Intent(app, LibBucketsGridActivity.class).putExtra("INTENT_KEY_MEDIA_TYPE", 0);
        ActivityController<LibBucketsGridActivity> libCtl;
        ProgressDialog first;
        // The loads wait for the manager until the screen is back.
        synchronized (MediaManager.class) {
            libCtl = Robolectric.buildActivity(LibBucketsGridActivity.class, start).setup();
            first = libCtl.get().loadingDialog;
            // Pausing and resuming while the lock is held queues a second load; the first load's
            // dialog is kept to check that it closed as well.
            libCtl.pause().resume();
        }
        LibBucketsGridActivity lib = libCtl.get();
        // Waits also until no thread has a LoadLibBucketsRunnable frame on its stack, so both
        // loads are done before the checks.
        waitFor(() -> !lib.loadingDialog.isShowing() && Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(f -> f.getClassName().endsWith("LoadLibBucketsRunnable")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        // Two loads still leave one bucket, not the album twice.
        assertEquals(1, lib.buckets.size());
    }

    /** A photo taken while the system made the vault screen anew still goes into the vault. */
    @Test
    public void captureAfterRecreation() throws IOException {
        Intent start = new Intent(app, HiddenBucketsGridActivity.class).putExtra("INTENT_KEY_MEDIA_TYPE", 0);
        vaultCtl = Robolectric.buildActivity(HiddenBucketsGridActivity.class, start).setup();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("Camera"));
        vaultCtl.get().findViewById(R.id.add_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The photo file is written before the screen is recreated, as if the camera ran while the
        // system made the vault screen anew.
        File shot = write(new File(vaultCtl.get().captureUri.getPath()));
        HiddenBucketsGridActivity vault = vaultCtl.recreate().get();
        // The result goes straight to the recreated instance, which has to find the capture path
        // without the first instance's state.
        vault.onActivityResult(1, Activity.RESULT_OK, null);
        waitFor(() -> !vault.hidingDialog.isShowing());
        // The photo still lands in the vault under its own path plus ".pmd".
        assertTrue(new File(sd.getPath() + "/.pgphotos" + shot.getPath() + ".pmd").exists());
    }

    /** In the trick session a hidden photo keeps its own name: grid and preview drop its extension only. */
    @Test
    public void hiddenNamesLoseTheirExtension() throws IOException {
        // Memory mode is the trick session's store.
        PrivacyDataStore.getInstance().setMemoryMode(true);
        // A five-character extension: the expected name "b" shows the whole extension is dropped,
        // not just four characters.
        MediaManager.getInstance().requestHidePhoto(app, write(new File(album, "b.jpeg")).getPath(), "Album", false);
        Intent start = new Intent(app, HiddenBucketsGridActivity.class).putExtra("INTENT_KEY_MEDIA_TYPE", 0);
        HiddenBucketsGridActivity vault = Robolectric.buildActivity(HiddenBucketsGridActivity.class, start).setup().get();
        waitFor(() -> !vault.loadingDialog.isShowing());
        vault.bucketsGrid.performItemClick(null, 0, 0);
        GridView grid = Robolectric.buildActivity(BucketMediasGridActivity.class, next(BucketMediasGridActivity.class)).setup().get().findViewById(R.id.bucket_medias_view);
        assertEquals("b", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_single_name)).getText().toString());
        grid.performItemClick(null, 0, 0);
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, next(ImagePreviewActivity.class)).setup().get();
        assertEquals("b", preview.getSupportActionBar().getTitle());
    }
}
