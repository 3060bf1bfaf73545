/*
 * Holds one reward entry parsed by Gson: id, status, type, a sand value with its description, a
 * name, description, expiry text, an optional thumbnail, and an optional route read from the JSON
 * key routerUri.
 */
package app.device.model;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;
import com.oblenor.common.entity.TypedFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Reward extends BaseEntity {
    /**
     * ID
     */
    @SerializedName("id")
    private int id;
    /**
     * 页面路由
     */
    @SerializedName("routerUri")
    @Nullable
    private String router;

    /**
     * 沙粒值
     */
    @SerializedName("sandValue")
    private int sandValue;

    /**
     * 奖励状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 奖励缩略图
     */
    @SerializedName("thumb")
    @Nullable
    private TypedFile thumb;
    /**
     * json中的字段type
     */
    @SerializedName("type")
    private int type;
    /**
     * json中的字段desc
     */
    @SerializedName("desc")
    @NotNull
    private final String desc;

    /**
     * json中的字段expiredTs
     */
    @SerializedName("expiredTs")
    @NotNull
    private final String expiredTs;
    /**
     * json中的字段name
     */
    @SerializedName("name")
    @NotNull
    private final String name;

    /**
     * json中的字段sandValueDesc
     */
    @SerializedName("sandValueDesc")
    @NotNull
    private final String sandValueDesc;

    /**
     * Gives each of the four final strings an empty default. Java requires a blank final field to
     * be assigned in every constructor, so a built instance starts with empty text for all of
     * them.
     */
    public Reward() {
        this.sandValueDesc = "";
        this.expiredTs = "";
        this.name = "";
        this.desc = "";
    }

    public int getId() {
        return id;
    }

    /**
     * Nullable: when the JSON key routerUri is missing, this stays null.
     */
    public String getRouter() {
        return router;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Null when the entry has no thumb.
     */
    public TypedFile getThumb() {
        return thumb;
    }
}
