/*
 * Measures and empties the internal and external cache directories by walking their file trees
 * recursively. getSize adds up file lengths. delete empties each directory from the bottom up and
 * keeps the top directories themselves.
 */
package com.zalberex.www.bgi.Util;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class DataCleanManager {

    /** The cache size in a readable unit, e.g. "0.0B", "12.3KB", "4.5MB". */
    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is not available, and getSize
        // counts null as 0.
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value falls below 1024 or the unit reaches GB. For example,
        // 5,000,000 bytes gives 4882.8, then 4.77, shown as "4.8MB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f%s", value, units[unit]);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that subtree then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /** Deletes the directory's contents; the directory itself stays. */
    private static void delete(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child directory is emptied first, because File.delete fails on a directory
                // that is not empty.
                delete(child);
                child.delete();
            }
        }
    }
}
