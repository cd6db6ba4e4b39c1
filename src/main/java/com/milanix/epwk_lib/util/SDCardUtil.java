package com.milanix.epwk_lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage: whether it is there, the app's folders on it, and deleting files.
 */
public class SDCardUtil {

    /** The answer of a file loader: the file's text, or a failure. */
    public interface FileCallback {
        void onSuccess(String content);

        void onFail();
    }

    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder of this name under external storage, created when missing. */
    public static File createSDDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where downloads are saved: the app's external files folder, or its internal one without storage. */
    public static String getDirPath(Context context) {
        File dir = isSDCardExist() ? context.getExternalFilesDir(null) : null;
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /** Deletes the files directly in a folder, keeping the folder and its sub-folders. */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] children = directory.listFiles();
            if (children != null) {
                for (File item : children) {
                    if (item.isFile()) {
                        item.delete();
                    }
                }
            }
        }
    }

    /** Deletes the app's internal files. */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /** Deletes the app's cache on external storage. */
    public static void cleanExternalCache(Context context) {
        if (isSDCardExist()) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }
}
