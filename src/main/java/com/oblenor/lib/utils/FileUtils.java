/*
 * File and directory helpers built around getFileByPath, which turns a null or blank path into
 * null. Every String overload therefore falls through to its File overload's null check and
 * reports false or an empty result instead of throwing. The creation helpers accept what already
 * exists when it is of the right kind. Deletion treats an absent target as success, and delete
 * sends directories to the recursive deleteDir. copy, writeString and md5 stream bytes through 8
 * KB buffers and turn an IOException into a false or empty result.
 */
package com.oblenor.lib.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * File and directory helpers. Paths may be null or blank; such calls report failure.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static File getFileByPath(String path) {
        return StringUtils.isSpace(path) ? null : new File(path);
    }

    public static File toFile(String path) {
        return getFileByPath(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return isFileExists(getFileByPath(path));
    }

    public static boolean existsAtPath(String path) {
        return isFileExists(path);
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing non-directory at the path gives false rather than being replaced; otherwise
        // mkdirs also makes any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsDir(String path) {
        return createOrExistsDir(getFileByPath(path));
    }

    public static boolean ensureDirectory(File dir) {
        return createOrExistsDir(dir);
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // Missing parent directories are made first because createNewFile does not make them; a
        // failure there stops the call.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createOrExistsFile(String path) {
        return createOrExistsFile(getFileByPath(path));
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return deleteFile(file);
    }

    public static boolean delete(String path) {
        return delete(getFileByPath(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file counts as deleted; an existing directory gives false here, since only
        // delete routes directories to deleteDir.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            // Nothing to remove counts as success, matching deleteFile.
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        // listFiles gives null when the directory cannot be read; the loop is then skipped and the
        // final delete decides the result.
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete only removes an empty directory; the first
                // child that cannot be removed stops the walk and leaves the rest in place.
                if (file.isFile() ? !file.delete() : !deleteDir(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /** Files in the directory that the filter accepts, also in subdirectories when asked. */
    public static ArrayList<File> listFilesInDirWithFilter(File dir, FileFilter filter, boolean recursive) {
        ArrayList<File> list = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) {
            return list;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Directories pass through the filter too, so a filter that accepts them puts each
                // one in the list ahead of its own contents.
                if (filter.accept(file)) {
                    list.add(file);
                }
                // The walk is depth first: a subdirectory's matches follow the subdirectory entry
                // directly, before its later siblings.
                if (recursive && file.isDirectory()) {
                    list.addAll(listFilesInDirWithFilter(file, filter, true));
                }
            }
        }
        return list;
    }

    /** Copies a file; an existing destination is replaced only when {@code overwrite} is set. */
    public static boolean copy(File src, File dest, boolean overwrite) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // Opening an output stream on the source would truncate it, so a destination equal to the
        // source returns at once as a success.
        if (src.equals(dest)) {
            return true;
        }
        if (dest.exists()) {
            if (!overwrite) {
                return false;
            }
            // On overwrite the old destination is deleted before any bytes are copied, so a copy
            // that fails later does not bring it back.
            if (!dest.delete()) {
                return false;
            }
        }
        if (!createOrExistsDir(dest.getParentFile())) {
            return false;
        }
        // Both streams are closed by try-with-resources; read returns -1 at end of file, and only
        // the n bytes just read are written.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static boolean writeString(String path, String content) {
        File file = getFileByPath(path);
        // createOrExistsFile makes the file and its parents, and fails for a null or blank path or
        // when a directory sits at the path.
        if (!createOrExistsFile(file)) {
            return false;
        }
        // The false argument opens the file truncated, so old content is fully replaced; null
        // content leaves an empty file.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** MD5 of the file's bytes in upper-case hex, or "" when it cannot be read. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            // The 16-byte digest becomes hex text through ConvertUtils.bytes2HexString, with no
            // lower-casing here, unlike HashUtil.hash.
            return ConvertUtils.bytes2HexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing MD5 algorithm gives the same empty result as a read error.
            return "";
        }
    }

    public static String getMd5(File file) {
        return md5(file);
    }
}
