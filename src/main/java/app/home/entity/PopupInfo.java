/*
 * Carries the settings for one popup as read from JSON: an id and router string, image and
 * close-button files, and numeric display settings. Reference fields have no initializers, so any
 * missing key leaves them null. That is why their getters are marked @Nullable.
 */
package app.home.entity;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.Nullable;

public final class PopupInfo extends BaseEntity {
    @SerializedName("displayId")
    @Nullable
    private String displayId;

    @SerializedName("router")
    @Nullable
    private String router;

    /**
     * The int and float fields are primitives, so absent keys read as 0 or 0.0f. For example,
     * {"countdown":5} gives countdown 5 with origin, show, showType and popupType at 0.
     */
    @SerializedName("origin")
    private int origin;

    @SerializedName("show")
    private int show;

    /**
     * translucent and displayPercent keep the float values exactly as parsed, with no range check.
     */
    @SerializedName("translucent")
    private float translucent;

    @SerializedName("image")
    @Nullable
    private TypedFile image;

    @SerializedName("closeBtn")
    @Nullable
    private TypedFile closeBtn;

    @SerializedName("countdown")
    private int countdown;

    @SerializedName("showType")
    private int showType;

    @SerializedName("popupType")
    private int popupType;

    @SerializedName("displayPercent")
    private float displayPercent;

    /**
     * Callers must check closeBtn and image for null before loading them.
     */
    @Nullable
    public final TypedFile getCloseBtn() {
        return this.closeBtn;
    }

    public final int getCountdown() {
        return this.countdown;
    }

    @Nullable
    public final String getDisplayId() {
        return this.displayId;
    }

    public final float getDisplayPercent() {
        return this.displayPercent;
    }

    @Nullable
    public final TypedFile getImage() {
        return this.image;
    }

    public final int getOrigin() {
        return this.origin;
    }

    public final int getPopupType() {
        return this.popupType;
    }

    @Nullable
    public final String getRouter() {
        return this.router;
    }

    public final int getShow() {
        return this.show;
    }

    public final int getShowType() {
        return this.showType;
    }

    public final float getTranslucent() {
        return this.translucent;
    }
}
