/*
 * Typed item mapped by Gson: a model id, a display name, an optional thumbnail file and a
 * description. The strings start empty, so their getters return non-null when the JSON omits those
 * keys.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.entity.TypedItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 设备类型选择
 */
public final class ItemInfoEntity extends TypedItem {
    @SerializedName("model")
    @NotNull
    private String model = "";
    @SerializedName("name")
    @NotNull
    private String name = "";
    @SerializedName("thumb")
    @Nullable
    private TypedFile thumb;
    @SerializedName("desc")
    @NotNull
    private String desc = "";

    @NotNull
    public String getModel() {
        return this.model;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    /**
     * The thumb has no default, so this returns null whenever the JSON has no "thumb" entry.
     */
    @Nullable
    public TypedFile getThumb() {
        return this.thumb;
    }

    @NotNull
    public String getDesc() {
        return this.desc;
    }
}
