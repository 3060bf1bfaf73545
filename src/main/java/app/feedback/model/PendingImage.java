/*
 * ImageInfo extended with a public, mutable selection flag and an Android Uri.
 */
package app.feedback.model;

import android.net.Uri;

public final class PendingImage extends media.ImageInfo {

    public boolean selected;
    public Uri uri;
}
