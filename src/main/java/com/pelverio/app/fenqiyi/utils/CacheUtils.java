/*
 * Sums and deletes files under the app's internal cache directory and, when one exists, the
 * external cache directory. Both walks recurse into subfolders, and the size is formatted with
 * StringUtils.formatFileSize.
 */
package com.pelverio.app.fenqiyi.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除：内部缓存目录和外部缓存目录（存在时）
 */
public class CacheUtils {
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += folderSize(context.getExternalCacheDir());
        }
        return StringUtils.formatFileSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long folderSize(File dir) {
        long size = 0;
        // listFiles returns null for an unreadable path or a non-directory, which counts as 0
        // bytes.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? folderSize(f) : f.length();
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteContents(f);
                }
                // Children are removed first because a non-empty folder cannot be deleted. The
                // result of delete is not checked, and the cache roots themselves stay.
                f.delete();
            }
        }
    }
}
