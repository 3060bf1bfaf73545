/*
 * The class has only getters, so its fields are filled by Gson from the image, link and duration
 * keys.
 */
package ads;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.Nullable;

/**
 * Launch ad shown by the ad page: its image, the link opened on a tap, and how many seconds it
 * stays before the countdown moves on.
 */
public final class AdsLauncherEntity extends BaseEntity {
    @SerializedName("image")
    @Nullable
    private TypedFile image;

    @SerializedName("link")
    @Nullable
    private String link;

    @SerializedName("duration")
    private long duration;

    @Nullable
    public final TypedFile getImage() {
        return this.image;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    public final long getDuration() {
        return this.duration;
    }

    @Override
    public String toString() {
        // Only link is quoted; image is printed through TypedFile's own toString.
        return "AdsLauncherEntity{image=" + image + ", link='" + link + "', duration=" + duration + "}";
    }
}
