/*
 * Unpacks a zip archive entry by entry into a target directory, refusing any entry whose path
 * resolves outside it. Returns only the regular files written, in archive order.
 */
package com.oblenor.lib.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks the archive into the directory and returns the files written. */
    public static ArrayList<File> unzip(File zipFile, File destDir) throws IOException {
        ArrayList<File> files = new ArrayList<>();
        // The trailing separator makes the prefix test exact. With target /data/out, an entry
        // resolving to /data/outx/a does not start with "/data/out/" and is refused.
        String destPath = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named "../a" is caught here
                // before anything is written.
                if (!file.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside the target directory: " + entry.getName());
                }
                // Directory entries only create folders and are not added to the result.
                if (entry.isDirectory()) {
                    FileUtils.createOrExistsDir(file);
                    continue;
                }
                if (!FileUtils.createOrExistsDir(file.getParentFile())) {
                    throw new IOException("cannot create " + file.getParent());
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream.read returns -1 at the end of the current entry, so copy
                    // writes exactly one entry. The shared buffer is reused across entries, and
                    // the archive stays open.
                    copy(zip, out, buffer);
                }
                files.add(file);
            }
        }
        return files;
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
