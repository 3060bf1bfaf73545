/*
 * Holds a file url and extension, both nullable and without JSON key annotations, and read through
 * getters.
 */
package app.device.model2;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.BaseEntity;

public final class MediaFile extends BaseEntity {

    @Nullable
    private String ext;

    @Nullable
    private String url;

    @Nullable
    public final String getExt() {
        return this.ext;
    }

    @Nullable
    public final String getUrl() {
        return this.url;
    }
}
