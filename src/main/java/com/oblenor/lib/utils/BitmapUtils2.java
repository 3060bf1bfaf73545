/*
 * Moves pictures between drawables, byte arrays, files and bitmaps, with several names for the
 * same few operations. scale shrinks a picture to FOREGROUND_MAX_WIDTH before it is laid over
 * another. compress and saveToFile encode with Bitmap.compress, and saveToFile writes into the
 * application's pictures folder, which needs ActivityRegistry initialised. Null or empty input
 * gives null rather than an exception throughout.
 */
package com.oblenor.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmap decoding, encoding, saving, and the sizing of a foreground picture laid over a photo.
 */
public final class BitmapUtils2 {

    /** Widest a foreground (watermark) picture is drawn, in pixels. */
    private static final int FOREGROUND_MAX_WIDTH = 240;

    private BitmapUtils2() {
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned, not a copy, so it is shared with the
            // drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1; a minimum of 1 pixel keeps createBitmap
        // from rejecting the size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Also leaves the drawable's bounds set to the new bitmap's size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decode(byte[] bytes) {
        // BitmapFactory also gives null for bytes it cannot decode.
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        return decode(bytes);
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        return decode(bytes);
    }

    public static Bitmap toBitmap(byte[] bytes) {
        return decode(bytes);
    }

    public static Bitmap decodeFile(File file) {
        return file == null || !file.isFile() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap getBitmap(File file) {
        return decodeFile(file);
    }

    /** A foreground picture scaled down, keeping its aspect, to at most the foreground width. */
    public static Bitmap scale(Bitmap bitmap) {
        // A bitmap already narrow enough is returned itself, not copied.
        if (bitmap == null || bitmap.getWidth() <= FOREGROUND_MAX_WIDTH) {
            return bitmap;
        }
        // e.g. 960×640 becomes 240×160. A very flat 4800×5 would round to 0 rows, so the height is
        // kept at 1 or more.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) FOREGROUND_MAX_WIDTH / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, FOREGROUND_MAX_WIDTH, height, true);
    }

    public static Bitmap processForeground(Bitmap bitmap) {
        return scale(bitmap);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap) {
        return scale(bitmap);
    }

    /** The bitmap encoded in the format, or null when there is none. */
    public static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 0–100 matters for lossy formats; PNG ignores it.
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return compress(bitmap, format, quality);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        return compress(bitmap, format, quality);
    }

    /**
     * Saves the bitmap as a new picture in the app's pictures folder and lets the media scanner
     * know of it; null when it could not be written.
     */
    public static File saveToFile(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return null;
        }
        Context context = ActivityRegistry.getApp();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir gives null when shared storage is unavailable, so a pictures
            // folder under the internal files directory is used instead.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!FileUtils.createOrExistsDir(dir)) {
            return null;
        }
        // Any format other than PNG or JPEG gets the .webp extension.
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        // Named from the current time in milliseconds plus the format's extension.
        File file = new File(dir, String.format(Locale.ROOT, "IMG_%d.%s", System.currentTimeMillis(), extension));
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // The scan runs asynchronously; no MIME types or completion callback are passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
