/*
 * Path-based file helpers that mostly forward to FileUtils, plus a formatter that shows a byte
 * count in B, KB, MB or GB.
 */
package com.oblenor.lib.utils;

import java.io.File;
import java.util.Locale;

/**
 * File helpers by path; see {@link FileUtils}.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean createDir(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }

    /** Length in bytes, or -1 when there is no such file. */
    public static long getFileLength(String path) {
        File file = FileUtils.getFileByPath(path);
        // The result is -1 for a null or blank path and for a directory as well, so a caller
        // cannot tell these cases from a missing file.
        return file != null && file.isFile() ? file.length() : -1;
    }

    public static boolean isFileExists(String path) {
        return FileUtils.isFileExists(path);
    }

    /** Size with a unit, e.g. 1.50MB. */
    public static String formatFileSize(long size) {
        // A negative size gives an empty string.
        if (size < 0) {
            return "";
        }
        if (size < 1024) {
            return String.format(Locale.getDefault(), "%dB", size);
        }
        // Each step divides by the matching power of 1024: 1572864 bytes is below 1024^3, so it
        // prints 1572864 / 1048576 = 1.50MB, with the decimal mark of the default locale.
        if (size < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1073741824.0);
    }
}
