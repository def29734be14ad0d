/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. Both paths walk directories recursively. Sizes are turned into
 * a short B/KB/MB/GB string.
 */
package com.lorlero.pm.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小：统计和清除应用的缓存目录（内部和外部），以及把字节数格式化为 B/KB/MB/GB
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    /** 应用缓存的大小，已格式化 */
    public static String getCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return format(size);
    }

    /** 清除应用缓存目录里的文件 */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** 格式化字节数，如 1536 → 1.50KB */
    public static String format(long bytes) {
        // Each unit step is 1024: 1023 gives "1023B", 1536 gives kb 1.5 and "1.50KB", and 1048576
        // gives mb 1.0 and "1.00MB".
        double kb = bytes / 1024d;
        if (kb < 1) {
            return bytes + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return scale(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return scale(mb) + "MB";
        }
        return scale(gb) + "GB";
    }

    private static String scale(double value) {
        // Going through Double.toString makes BigDecimal round the printed decimal rather than the
        // binary value. The value is rounded half-up to two places, and toPlainString avoids
        // exponent notation.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static long folderSize(File file) {
        // A null or missing path counts as 0 bytes, as does a directory whose listing fails.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, or one whose listing fails, is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before each delete because File.delete fails on a non-empty
            // directory. The top directory itself is kept, and failed deletes are ignored.
            deleteContents(child);
            child.delete();
        }
    }
}
