/*
 * Pairs a weak context with the media-selection configuration for one gallery request. It writes
 * the requested MIME types and the image-only flag, plus fixed settings, into the static
 * SelectionConfigHolder instance. Because that instance is shared, each new GalleryOptions
 * overwrites the settings seen through every earlier one.
 */
package app.contextholder;

import androidx.annotation.NonNull;

import com.oblenor.melvilia.R;

import engine.DefaultEngine;

import selection.SelectionConfig;
import selection.SelectionConfigHolder;

import java.util.Set;

public final class GalleryOptions {

    public final WeakContext holder;
    public final SelectionConfig config;

    public GalleryOptions(WeakContext holder, @NonNull final Set<MimeType> requestedTypes, boolean onlyShowImages) {
        this.holder = holder;
        // the shared config is reset to its defaults before the request is applied
        this.config = SelectionConfigHolder.instance;
        this.config.mimeTypes = requestedTypes;
        this.config.mediaTypeExclusive = onlyShowImages;
        this.config.showSingleMediaType = false;
        this.config.themeId = R.style.Matisse_Zhihu;
        this.config.orientation = 0;
        this.config.countable = false;
        this.config.maxSelectable = 1;
        this.config.filters = null;
        this.config.spanCount = 3;
        this.config.thumbnailScale = 0.5F;
        this.config.imageEngine = new DefaultEngine();
        this.config.initialized = true;
        this.config.originalEnabled = false;
        this.config.originalMaxSize = Integer.MAX_VALUE;
        this.config.showPreview = true;
        // This later write wins, so orientation ends as -1, not the 0 set above.
        this.config.orientation = -1;
    }

}
