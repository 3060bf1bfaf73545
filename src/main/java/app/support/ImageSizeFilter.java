/*
 * Picker filter that measures GIF items only: any item that matches no type in GifTypeSet passes
 * at once. For a GIF it reads just the pixel bounds from the content resolver and rejects the item
 * when it is narrower than minWidth, shorter than minHeight, or when item.d exceeds maxSize. A
 * null result means the item passes.
 */
package app.support;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import app.contextholder.MimeType;

import com.oblenor.lib.matisse.internal.entity.Item;
import com.oblenor.melvilia.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import pickerconfig.RejectReason;
import pickerfilter.MediaFilter;
import com.oblenor.lib.utils.FileUtil;

public final class ImageSizeFilter extends MediaFilter {
    public final int minWidth;
    public final int minHeight;
    public final int maxSize;

    /**
     * MediaPicker builds this with 320, 320 and 5242880, which is 5 × 1024 × 1024.
     */
    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public final RejectReason filter(Context context, Item item) {
        {
            boolean gif = false;
            // A fresh GifTypeSet is built on each call, and every entry is tested against the
            // item.
            for (Iterator it = (new GifTypeSet(this)).iterator(); it.hasNext(); ) {
                if (((MimeType) it.next()).matches(context.getContentResolver(), item.c)) {
                    gif = true;
                    break;
                }
            }

            if (!gif) {
                return null;
            }
        }

        // Read only the image bounds; an unreadable uri counts as size 0x0
        Point imageSize;
        InputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills only outWidth and outHeight, so no bitmap memory is
            // allocated.
            options.inJustDecodeBounds = true;
            stream = context.getContentResolver().openInputStream(item.c);
            BitmapFactory.decodeStream(stream, null, options);
            imageSize = new Point(options.outWidth, options.outHeight);
        } catch (FileNotFoundException e) {
            // A stream that cannot be opened counts as 0 by 0, so it fails any positive minimum.
            imageSize = new Point(0, 0);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // For example, with the limits from MediaPicker, a 300 by 400 GIF is rejected because 300
        // < 320, while a 320 by 320 GIF passes if item.d is within 5242880.
        if (imageSize.x < minWidth || imageSize.y < minHeight || item.d > maxSize) {
            // Reject code 1; the message is formatted with minWidth and the readable form of
            // maxSize.
            return new RejectReason(1,
                    context.getString(
                            R.string.error_file_type,
                            minWidth,
                            String.valueOf(FileUtil.formatFileSize(maxSize))
                    )
            );
        }

        return null;
    }
}
