package com.oblenor.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file for a URI: the file itself for file:// URIs, else a copy of the content in the app's
 * cache directory.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static File uriToFile(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        Context context = ActivityRegistry.getApp();
        String name = uri.getLastPathSegment();
        File file = new File(new File(context.getCacheDir(), "uri_files"),
                System.currentTimeMillis() + "_" + (name == null ? "file" : new File(name).getName()));
        FileUtils.createOrExistsDir(file.getParentFile());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content for " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Read and write failures, including a provider that gives no stream, reach the caller
            // as IllegalArgumentException.
            throw new IllegalArgumentException("cannot read " + uri, e);
        }
        return file;
    }

    public static File toFile(Uri uri) {
        return uriToFile(uri);
    }
}
