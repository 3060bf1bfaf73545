/*
 * Models one home-screen card from JSON: an optional action, goods notice, image, text fields, a
 * progress value, a red-dot id and timing numbers. id and title start as empty strings and status
 * starts at 2, so those values hold when their keys are missing; the nullable strings and objects
 * stay null instead.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import app.device.model.Notice;

import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeCard extends BaseEntity {

    @SerializedName("action")
    @Nullable
    private CardAction action;

    @SerializedName("goods")
    @Nullable
    private Notice goods;

    @SerializedName("id")
    @NotNull
    private String id = "";

    @SerializedName("image")
    @Nullable
    private TypedFile image;


    @SerializedName("info")
    @Nullable
    private String info;

    @SerializedName("leftSecond")
    private long leftSecond;

    @SerializedName("name")
    @Nullable
    private String name;

    @SerializedName("progress")
    private int progress;

    @SerializedName("redDotId")
    @Nullable
    private String redDotId;


    /**
     * The default of 2 applies only when the "status" key is absent, because Gson builds the card
     * through the no-argument constructor, which runs this initializer.
     */
    @SerializedName("status")
    private int status = 2;

    @SerializedName("threshold")
    private long threshold;

    @SerializedName("title")
    @NotNull
    private String title = "";

    @SerializedName("txt")
    @Nullable
    private String txt;

    @SerializedName("validSecond")
    private long validSecond;

    public HomeCard() {
    }

    /**
     * Returns null when the card has no action; CardAction's own api and text may also be null, so
     * both levels need checks.
     */
    public CardAction getAction() {
        return action;
    }

    public Notice getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public TypedFile getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }

    public String getRedDotId() {
        return redDotId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTxt() {
        return txt;
    }
}
