/*
 * Measures and empties the two cache directories the Context reports: the internal one and the
 * external one. getTotalCacheSize sums file lengths recursively and formats the total with one
 * decimal and a unit. clearAllCache deletes the contents of each directory but keeps the
 * directories themselves.
 */
package com.quavoto.video.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        double size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        String[] units = {"KB", "MB", "GB"};
        // The byte total becomes KB first, so KB is the smallest unit shown. For example,
        // 3,500,000 bytes is 3417.97 KB, which becomes 3.338 MB and prints as 3.3MB.
        size /= 1024;
        int i = 0;
        // The loop stops at GB so that units[i] stays inside the array; any larger total is shown
        // as a count of GB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // getExternalCacheDir can return null, and listFiles returns null for a missing
            // directory, so both cases are skipped.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        // A plain file keeps its own length. For a directory, listFiles is non-null, so the length
        // is replaced by the sum of its children.
        long size = f.length();
        File[] files = f.listFiles();
        if (files != null) {
            size = 0;
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        f.delete();
    }
}
