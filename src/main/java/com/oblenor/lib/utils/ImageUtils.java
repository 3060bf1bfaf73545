/*
 * Tells an image format from up to the first 12 bytes of a file. It compares them against each
 * format's signature in a fixed order and returns the first match. A missing, unreadable or
 * unmatched file gives TYPE_UNKNOWN, and value holds each type's lower-case name.
 */
package com.oblenor.lib.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

    public enum ImageType {
        TYPE_JPG("jpg"), TYPE_PNG("png"), TYPE_GIF("gif"), TYPE_TIFF("tiff"), TYPE_BMP("bmp"), TYPE_WEBP("webp"),
        TYPE_ICO("ico"), TYPE_UNKNOWN("unknown");

        public final String value;

        ImageType(String value) {
            this.value = value;
        }
    }

    private ImageUtils() {
    }

    /** The image type from the file's first bytes. */
    public static ImageType getImageType(String path) {
        if (!FileUtils.isFileExists(path)) {
            return ImageType.TYPE_UNKNOWN;
        }
        byte[] b = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(path)) {
            // One read may return fewer than 12 bytes, or -1 for an empty file, so every check
            // tests n before indexing; with n of -1 or 0 every check fails and the result is
            // unknown.
            n = in.read(b, 0, b.length);
        } catch (IOException e) {
            return ImageType.TYPE_UNKNOWN;
        }
        // The & 0xff makes a signed byte compare as 0 to 255; the letter checks need no mask
        // because those characters are below 128.
        if (n >= 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF) {
            return ImageType.TYPE_JPG;
        }
        if (n >= 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ImageType.TYPE_PNG;
        }
        if (n >= 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ImageType.TYPE_GIF;
        }
        // TIFF starts with II (little endian) or MM (big endian), followed by the number 42
        // written in that byte order.
        if (n >= 4 && (b[0] == 'I' && b[1] == 'I' && b[2] == 42 && b[3] == 0 || b[0] == 'M' && b[1] == 'M' && b[2] == 0 && b[3] == 42)) {
            return ImageType.TYPE_TIFF;
        }
        if (n >= 2 && b[0] == 'B' && b[1] == 'M') {
            return ImageType.TYPE_BMP;
        }
        // WebP sits in a RIFF container: bytes 4 to 7 hold a size and are skipped, and bytes 8 to
        // 11 must spell WEBP.
        if (n >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return ImageType.TYPE_WEBP;
        }
        if (n >= 4 && b[0] == 0 && b[1] == 0 && b[2] == 1 && b[3] == 0) {
            return ImageType.TYPE_ICO;
        }
        return ImageType.TYPE_UNKNOWN;
    }
}
