/*
 * Hides and restores photos and videos, either only in memory or on disk by taking them out of the
 * system media library, and lists hidden items, device media and intruder selfies. A singleton,
 * built on first use, fixes the backup root once: external storage when it is mounted, otherwise
 * internal app storage. A hidden photo is copied under a dot-prefixed photos directory that
 * mirrors its original absolute path. A hidden video is renamed in place with a .pmd suffix and
 * recorded in a JSON index file inside the videos directory. Every hide and unhide posts a
 * FileActionTask to each registered listener's Handler, and memory mode is checked with
 * PrivacyDataStore on every call.
 */
package com.cydalin.privacy.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import com.cydalin.privacy.utils.PasswordPrefs;
import com.cydalin.privacy.utils.PrivacyUtils;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.BaseApplication;
import com.tormerio.commons.utils.AppLogger;

public class MediaManager {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static MediaManager instance = null;
    private static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Application context, used for the internal files directory, scan broadcasts and the content
     * resolver when inserting selfies.
     */
    private Context context = BaseApplication.getContext();

    /** 图片/视频隐藏目录 */
    private String photosDir;
    /**
     * Set only in the constructor. unhidePhoto strips photosDir's length from a backup path, so it
     * must match the prefix that backupFile used.
     */
    private String videosDir;

    /** 内存模式，保存隐藏的图片和视频 */
    private final List hiddenPhotos = new ArrayList();
    /**
     * Hold FileItem objects for hidden photos and videos while memory mode is on; nothing on disk
     * changes in that mode, and clearHiddenItems empties both lists.
     */
    private final List hiddenVideos = new ArrayList();

    /** 图片或文件的实际增加，删除，修改相关操作监听器 */
    private final Map listeners = new HashMap();

    /**
     * ensureDirectory only logs a failed mkdirs, so construction completes even when a directory
     * could not be created.
     */
    private MediaManager() {
        String baseDir = isStorageMounted() ? Environment.getExternalStorageDirectory()
                .getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        ensureDirectory(baseDir);

        photosDir = baseDir + "/.pgphotos";
        ensureDirectory(photosDir);

        videosDir = baseDir + "/.pgvideos";
        ensureDirectory(videosDir);
    }

    /**
     * Synchronized so that two threads racing on first use cannot build two managers with separate
     * memory lists and listener maps.
     */
    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * 根据由文件路径组成的列表的返回按照所在文件夹分组归类的相册列表
     */
    private List groupByFolder(List files) {
        // LinkedHashMap keeps folders in the order their first file appears. For example, inputs
        // /a/1, /b/2, /a/3 give folder /a with two paths, then folder /b.
        Map folderMap = new LinkedHashMap();
        for (FileItem f : (List<FileItem>) files) {
            String parentPath = f.getParentPath();
            MediaFolder folder = (MediaFolder) folderMap.get(parentPath);
            if (folder == null) {
                folder = new MediaFolder();
                folder.setName(parentPath);
                folderMap.put(parentPath, folder);
            }
            folder.getPaths().add(f.path);
        }

        List folders = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) folderMap.entrySet()) {
            folders.add(entry.getValue());
        }
        return folders;
    }

    /**
     * 通过各监听器对应的Handler通知文件操作
     */
    private void notifyListeners(final MediaType type, final FileAction action) {
        // Posting through each listener's own Handler runs the callback on that Handler's thread
        // rather than the caller's; the lock covers iteration over the map.
        synchronized (listeners) {
            Iterator iterator = listeners.keySet().iterator();
            while (iterator.hasNext()) {
                final FileActionListener listener = (FileActionListener) iterator.next();
                Handler handler = (Handler) listeners.get(listener);
                handler.post(new FileActionTask(this, type, listener, action));
            }
        }
    }

    /**
     * 将dir下所有子文件添加到paths列表
     * 
     * @param dir 目录
     * @param paths 将dir下所有文件路径添加到paths
     */
    private void collectFiles(File dir, List paths) {
        // list() returns null for a missing or unreadable directory, in which case nothing is
        // added; subdirectories are walked recursively, so nested backups are found.
        String[] files = dir.list();
        if (files != null) {
            for (String file : files) {
                File f = new File(dir, file);
                if (f.isDirectory()) {
                    collectFiles(f, paths);
                } else {
                    paths.add(new FileItem(this, f.getAbsolutePath(), f.lastModified()));
                }
            }
        }
    }

    /**
     * Called directly once a password exists, or through HidePhotoTask. The original file is left
     * in place here; only PhotoHideCallback removes it, and only when asked.
     */
    void hidePhoto(String path, String libraryName) {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            hiddenPhotos.add(new FileItem(this, path, System.currentTimeMillis()));
        } else if (backupFile(photosDir, path)) {
            deleteFromMediaStore(path, imageUri);
            
            Analytics.logEvent("Photo_Hidden",  "libraryName", libraryName);
        }

        // Listeners are notified whichever branch ran, including when the backup copy failed.
        notifyListeners(MediaType.IMAGE, FileAction.HIDE);
    }

    /**
     * 备份文件到备份目录下的相同路径
     * 
     * @param path 要备份的文件路径
     * @param backupDir 备份目录
     * @return 是否备份成功
     */
    private boolean backupFile(final String backupDir, String path) {
        if (!TextUtils.isEmpty(backupDir)) {
            // path is absolute, so concatenation mirrors it under the backup root: photosDir
            // /sdcard/.pgphotos and path /sdcard/DCIM/a.jpg give
            // /sdcard/.pgphotos/sdcard/DCIM/a.jpg.pmd.
            String backupFile = backupDir + path + ".pmd";
            ensureDirectory(new File(backupFile).getParentFile().getAbsolutePath());
            try {
                PrivacyUtils.copyFile(new File(path), new File(backupFile));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 从文件系统读取已缓存的媒体文件索引到JSONArray
     * 
     * @return JSONArray
     */
    private JSONArray readIndex() {
        // A missing file, a read error or invalid JSON all leave this array empty, so callers see
        // an empty index rather than an exception.
        JSONArray indexes = new JSONArray();

        if (new File(getIndexPath()).exists()) {
            try {
                String content = PrivacyUtils.readFileToString(getIndexPath());
                try {
                    indexes = new JSONArray(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return indexes;
    }

    private String getPhotosDir() {
        return photosDir;
    }

    /**
     * mkdirs also creates missing parents; an existing path, even a plain file, is left alone.
     */
    private void ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            if (file.mkdirs()) {
                AppLogger.info("MediaManager", "make dir success");
            } else {
                AppLogger.error("MediaManager", "make dir failed");
            }
        }
    }

    private String getVideosDir() {
        return videosDir;
    }

    /**
     * 通知系统媒体库更新。
     * 
     * @param path 更新的文件路径
     */
    private void scanMediaFile(String path) {
        Uri uri = Uri.parse("file://" + path);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanIntent);
    }

    private boolean isStorageMounted() {
        return TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
    }

    /**
     * The index sits inside the hidden videos directory and, like the backup directories, its name
     * starts with a dot.
     */
    private String getIndexPath() {
        return getVideosDir() + "/.vi";
    }

    /**
     * 添加新增文件的索引
     * 
     * @param newPaths 新增的文件
     * @return 更新后的索引列表，未能保存时为null
     */
    private JSONArray addToIndex(List newPaths) {
        // New paths go first, then the existing entries in their stored order, so the newest hides
        // lead the index; duplicates are not filtered.
        JSONArray exists = readIndex();

        JSONArray indexes = new JSONArray();
        for (int i = 0; i < newPaths.size(); i++) {
            indexes.put(newPaths.get(i));
        }

        for (int i = 0; i < exists.length(); i++) {
            indexes.put(exists.optString(i));
        }

        // Returning null instead of the list is how hideVideo learns that the save failed and
        // undoes its rename.
        return saveIndex(indexes) ? indexes : null;
    }

    private boolean saveIndex(JSONArray indexes) {
        String data = indexes.toString();
        // Writing to a .tmp file and then renaming it over the index means a write that fails part
        // way leaves the previous index file in place; the result is false if either step fails.
        File temp = new File(getIndexPath() + ".tmp");
        try {
            FileOutputStream fos = new FileOutputStream(temp);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            try {
                osw.write(data);
            } finally {
                osw.close();
            }
            return temp.renameTo(new File(getIndexPath()));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike a photo, the video is not copied: it is renamed in place to path.pmd, and the index
     * records the renamed path so the video can be listed and restored later.
     */
    final void hideVideo(String path) {
        AppLogger.debug("MediaManager", "hide video: " + path);

        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            hiddenVideos.add(new FileItem(this, path, System.currentTimeMillis()));
        } else {
            File video = new File(path);
            path += ".pmd";
            video.renameTo(new File(path));
            
            List paths = new ArrayList();
            paths.add(path);
            // If the index cannot be saved, the rename is undone and the method returns without
            // notifying listeners.
            if (addToIndex(paths) == null) {
                new File(path).renameTo(video);
                return;
            }

            // The media library knows the file by its original name, so the four-character .pmd
            // suffix is stripped again: /sdcard/v.mp4.pmd becomes /sdcard/v.mp4.
            deleteFromMediaStore(path.substring(0, path.length() - 4), videoUri);
            
            Analytics.logEvent("Video_Hidden");
        }

        notifyListeners(MediaType.VIDEO, FileAction.HIDE);
    }

    /**
     * 从媒体库中删除指定的文件
     * 
     * @param path 要删除的文件路径
     * @param uri 按类型区分的媒体库文件uri
     * @return 是否成功删除
     */
    private boolean deleteFromMediaStore(String path, Uri uri) {
        // Deletes rows whose DATA column equals the exact path; any exception is logged and
        // reported as false, and callers ignore the result.
        try {
            if ((BaseApplication.getContext().getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + " = ?",
                    new String[] { path })) > 0) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private List loadHiddenVideos() {
        List result;
        // In memory mode this returns the live hiddenVideos list, so the sort in getHiddenVideos
        // reorders that list in place.
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            result = hiddenVideos;
        } else {
            result = new ArrayList();
            JSONArray indexes = readIndex();

            // The index carries no dates, so each entry gets a value one lower than the previous,
            // starting at Long.MAX_VALUE; the index order, newest hide first, becomes the order of
            // these values.
            long dateTaken = Long.MAX_VALUE;
            for (int i = 0; i < indexes.length(); i++) {
                String name = indexes.optString(i);

                result.add(new FileItem(this, name, dateTaken));
                dateTaken -= 1;
            }
        }

        return result;
    }

    /**
     * 将制定的文件从索引列表中移除
     * 
     * @param paths 要删除的路径列表
     * @return 删除后的索引列表
     */
    private JSONArray removeFromIndex(List paths) {
        // Entries are compared as exact strings, so callers must pass the .pmd path as stored.
        // Every entry matching a path is dropped, and the index is saved even when nothing
        // matched, with the save result ignored.
        JSONArray exists = readIndex();

        JSONArray indexes = new JSONArray();
        for (int i = 0; i < exists.length(); i++) {
            String path = exists.optString(i);
            boolean deleted = false;
            for (Object toDelete : paths) {
                if (TextUtils.equals((String) toDelete, path)) {
                    deleted = true;
                    break;
                }
            }

            if (!deleted) {
                indexes.put(path);
            }
        }

        saveIndex(indexes);
        return indexes;
    }

    /**
     * 取得baseName,比如/mnt/sdcard/2013-10-30-12-20-20.mp4 => 2013-10-30-12-20-20
     * 
     * @param path 文件路径
     * @return 文件的baseName
     */
    private String getBaseName(String path) {
        String fileName = "";
        // TextUtils.split takes a regular expression, hence the escaped dot. Only the part before
        // the first dot is kept, so clip.part.mp4 gives clip.
        String[] pieces = TextUtils.split(path, "/");

        if (pieces.length > 0) {
            String[] chunks = TextUtils.split(pieces[pieces.length - 1], "\\.");
            if (chunks.length > 0) {
                fileName = chunks[0];
            }
        }

        return fileName;
    }

    public List queryMedia(MediaType type) {
        // The query itself orders results newest modified first.
        Uri uri = type == MediaType.IMAGE ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        List files = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = BaseApplication.getContext()
                    .getContentResolver()
                    .query(uri, null, null, null,
                            (type == MediaType.IMAGE ? MediaStore.Images.Media.DATE_MODIFIED
                                    : MediaStore.Video.Media.DATE_MODIFIED) + " desc");

            // As in loadHiddenVideos, real dates are replaced by a value that falls by one per
            // row, starting at Integer.MAX_VALUE, so the first row gets the largest value.
            long dateTaken = Integer.MAX_VALUE;
            while (cursor != null && cursor.moveToNext()) {
                // The DATA column holds the file path, whose parent later becomes the folder key
                // in groupByFolder.
                String name = cursor.getString(cursor.getColumnIndex((type == MediaType.IMAGE ? MediaStore.Images.Media.DATA
                        : MediaStore.Video.Media.DATA)));
                files.add(new FileItem(this, name, dateTaken));
                dateTaken -= 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupByFolder(files);
    }

    /**
     * Without a password, the hide task and the follow-up callback are handed to
     * PrivacyUtils.showSetPassword instead of hiding now. With a password set, hiding runs at once
     * and removeFromDisk is not used.
     */
    public void requestHidePhoto(Context context, String path, String libraryName, boolean removeFromDisk) {
        if(!PasswordPrefs.isPasswordSet()){
            PrivacyUtils.showSetPassword(context, new HidePhotoTask(this, path, libraryName), 
                    new PhotoHideCallback(this, removeFromDisk, path));
        } else {
            hidePhoto(path, libraryName);
        }
    }

    /**
     * Same flow as requestHidePhoto, using the video task and callback; removeFromDisk only
     * reaches VideoHideCallback.
     */
    public void requestHideVideo(final Context context, String path, boolean removeFromDisk) {
        if(!PasswordPrefs.isPasswordSet()){
            PrivacyUtils.showSetPassword(context, new HideVideoTask(this, path), 
                    new VideoHideCallback(this, removeFromDisk, path));
        } else {
            hideVideo(path);
        }
    }

    /**
     * A null listener is ignored, and registering the same listener again replaces its Handler; no
     * method here removes listeners.
     */
    public void registerListener(FileActionListener listener, Handler handler) {
        if (listener != null) {
            listeners.put(listener, handler);
        }
    }

    public void unhidePhoto(String file) {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            discardPhoto(file);
        } else {
            // Reverses backupFile's path building by dropping the photosDir prefix and the .pmd
            // suffix: /sdcard/.pgphotos/sdcard/DCIM/a.jpg.pmd gives /sdcard/DCIM/a.jpg.
            String origin = file.substring(photosDir.length(), file.length() - 4);
            ensureDirectory(new File(origin).getParentFile().getAbsolutePath());
            try {
                // The backup is deleted only after the copy back succeeded; if the copy fails the
                // photo stays hidden, but listeners are still notified.
                PrivacyUtils.copyFile(new File(file), new File(origin));
                scanMediaFile(origin);
                discardPhoto(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        notifyListeners(MediaType.IMAGE, FileAction.UNHIDE);
    }

    public File getIntruderSelfiesDir() {
        // Kept in internal app storage, separate from the hidden-media directories.
        return new File(context.getFilesDir() + "/Intruder Selfies/");
    }

    public void unhideVideo(String file) {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            discardVideo(file);
        } else {
            File pmd = new File(file);
            // file is the .pmd path stored in the index; dropping the suffix gives the name the
            // video had before it was hidden.
            String origin = file.substring(0, file.length() - ".pmd".length());
            pmd.renameTo(new File(origin));
            scanMediaFile(origin);

            List paths = new ArrayList();
            paths.add(file);
            // The index entry is removed by its .pmd path, the form hideVideo stored.
            removeFromIndex(paths);
            
            Analytics.logEvent("Video_Unhidden");
        }

        notifyListeners(MediaType.VIDEO, FileAction.UNHIDE);
    }

    public List getHiddenPhotos() {
        List result;
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            result = groupByFolder(hiddenPhotos);
        } else {
            List files = new ArrayList();
            // Each item takes the backup file's modification time, and the items are sorted before
            // grouping.
            File photosFile = new File(getPhotosDir());
            collectFiles(photosFile, files);
            Collections.sort(files);
            result = groupByFolder(files);
        }

        return result;
    }

    public void discardPhoto(String name) {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            // Linear search for the first item with an equal path; when none matches, index ends
            // equal to the list size and nothing is removed.
            int index = 0;
            for (Object p : hiddenPhotos) {
                if (((FileItem) p).path.equals(name)) {
                    break;
                }
                index++;
            }

            if (index < hiddenPhotos.size()) {
                hiddenPhotos.remove(index);
            }
        } else {
            // On disk, discarding means deleting the backup copy; the original is not restored
            // here.
            deleteFile(name);
            Analytics.logEvent("Photo_Unhidden");
        }

    }

    public List getHiddenVideos() {
        List videos = loadHiddenVideos();
        Collections.sort(videos);

        return groupByFolder(videos);
    }

    public void discardVideo(String name) {
        if (PrivacyDataStore.getInstance().isMemoryMode()) {
            int index = 0;
            for (Object p : hiddenVideos) {
                if (((FileItem) p).path.equals(name)) {
                    break;
                }
                index++;
            }

            if (index < hiddenVideos.size()) {
                hiddenVideos.remove(index);
            }
        } else {
            // Drops the index entry first, then deletes the .pmd file itself.
            List toDelete = new ArrayList();
            toDelete.add(name);
            removeFromIndex(toDelete);
            deleteFile(name);
            
            Analytics.logEvent("Video_Unhidden");
        }
    }

    /**
     * Does nothing for a missing path; the result of delete is ignored.
     */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public boolean hasIntruderSelfies() {
        // list() is null when the directory does not exist, which counts as having no selfies.
        String[] list = getIntruderSelfiesDir().list();
        return list != null && list.length > 0;
    }

    public List listIntruderSelfies() {
        List items = new ArrayList();
        // Walks subdirectories too, then sorts the items before reducing each one to its path.
        collectFiles(getIntruderSelfiesDir(), items);

        Collections.sort(items);

        List selfies = new ArrayList();
        for (Object item : items) {
            selfies.add(((FileItem) item).path);
        }

        return selfies;
    }

    public boolean saveIntruderSelfie(String path) {
        Bitmap bitmap;
        try {
            // Decoding a large image can run out of memory; that is caught and reported as false,
            // as is a file that cannot be decoded.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }
        if (bitmap == null) {
            return false;
        }

        // The bitmap is recycled right after insertion, so it must not be used afterward.
        PrivacyUtils.insertImage(context.getContentResolver(), bitmap, getBaseName(path), "Intruder Selfies");
        bitmap.recycle();

        return true;
    }

    /**
     * Affects only the memory-mode lists; disk backups and the video index are untouched.
     */
    public void clearHiddenItems() {
        hiddenPhotos.clear();
        hiddenVideos.clear();
    }

}
