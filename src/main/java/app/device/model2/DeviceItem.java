/*
 * A selectable device entry as a TypedItem, read from JSON with an id, a thumbnail, names and an
 * online status, plus a choose flag changed through setChoose. model and groupId carry no
 * @SerializedName, and neither has a setter here.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.entity.TypedItem;

public final class DeviceItem extends TypedItem {

    /**
     * The JSON key "id" fills deviceId, which getDeviceId reads back.
     */
    @SerializedName("id")
    private long deviceId;

    @SerializedName("thumb")
    @Nullable
    private TypedFile thumb;

    @NotNull
    private String model = "";

    @SerializedName("modelName")
    @NotNull
    private String modelName = "";

    @SerializedName("name")
    @NotNull
    private String name = "";
    private long groupId;
    /**
     * choose starts false and is the only field in this class with a setter.
     */
    private boolean choose;

    @SerializedName("onlineStatus")
    private int onlineStatus;

    public final boolean isChoose() {
        return this.choose;
    }

    public final long getDeviceId() {
        return this.deviceId;
    }

    public final int getOnlineStatus() {
        return this.onlineStatus;
    }

    public final long getGroupId() {
        return this.groupId;
    }

    @NotNull
    public final String getModelName() {
        return this.modelName;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final TypedFile getThumb() {
        return this.thumb;
    }

    public final void setChoose(boolean choose) {
        this.choose = choose;
    }
}
