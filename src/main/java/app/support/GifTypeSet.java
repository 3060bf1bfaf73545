/*
 * A one-element set of MIME types holding only GIF, which ImageSizeFilter builds on every check.
 */
package app.support;

import app.contextholder.MimeType;

import java.util.HashSet;

public final class GifTypeSet extends HashSet<MimeType> {
    public GifTypeSet(ImageSizeFilter imageSizeFilter) {
        add(MimeType.GIF);
    }
}
