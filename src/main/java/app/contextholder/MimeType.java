/*
 * Enum of picker media types. Each constant binds one MIME name to its extensions. matches checks
 * a content Uri in three steps: the type the resolver reports, then the type implied by the URL's
 * extension, then the path's own suffix.
 */
package app.contextholder;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media types the picker can offer, each with its MIME type and file extensions.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    public final String mimeTypeName;
    public final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        // The entries are lower case, matching the lowercased suffix in matches.
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    /**
     * True when the content's type, as the resolver reports it or as its extension gives it, is
     * this one.
     */
    public boolean matches(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = resolver == null ? null : resolver.getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mimeTypeName.equals(type)) {
            return true;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // Path "/a/photo.JPG" gives "jpg", which JPEG lists. Path "/a.b/file" gives "b/file",
        // which matches nothing. Locale.US keeps the lowercasing independent of the device
        // language.
        return dot >= 0 && extensions.contains(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        // Printing a constant yields its MIME name, not the constant's name.
        return mimeTypeName;
    }
}
