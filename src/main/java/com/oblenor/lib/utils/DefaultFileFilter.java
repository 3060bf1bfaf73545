/*
 * Used with File.listFiles to keep regular files; directories and entries that no longer exist
 * return false.
 */
package com.oblenor.lib.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts plain files, not directories.
 */
public class DefaultFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
