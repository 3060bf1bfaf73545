/*
 * One device entry as a TypedItem: ids, an owner flag, a status code and text, a name, a model, a
 * route, an update timestamp, a location, a list of DeviceHomeData and an Integer history list,
 * plus three ints read from datum1 to datum3. Two further booleans, isEdit and isSelected, have
 * setters and no @SerializedName. Among the fields mapped from JSON keys, name is the only one
 * with a setter.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class DeviceDetail extends TypedItem {

    @SerializedName("data")
    @Nullable
    private List<DeviceHomeData> data;

    @SerializedName("datum3")
    private int datum3;

    @SerializedName("groupId")
    private long groupId;

    @SerializedName("history")
    @Nullable
    private List<Integer> history;

    @SerializedName("id")
    private long id;

    @SerializedName("isOwner")
    private boolean isOwner;

    @SerializedName("location")
    @Nullable
    private DeviceHomePositionEntity location;

    @SerializedName("status")
    private int status;

    @SerializedName("updatedTs")
    private long updatedTs;

    @SerializedName("statusText")
    @NotNull
    private String statusText = "";

    @SerializedName("name")
    @NotNull
    private String name = "";

    @SerializedName("routeUri")
    @NotNull
    private String routeUri = "";

    @SerializedName("model")
    @NotNull
    private String model = "";

    @SerializedName("datum1")
    private int datum1;

    @SerializedName("datum2")
    private int datum2;
    /**
     * isEdit and isSelected start false and are changed through setEdit and setSelected.
     */
    private boolean isEdit;
    private boolean isSelected;

    /**
     * Passes the fixed value 2 to the TypedItem constructor. MediaBanner passes 6 and TextWithCode
     * passes 4 in the same way.
     */
    public DeviceDetail() {
        super(2);
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by a caller change this object's
     * data.
     */
    @Nullable
    public final List<DeviceHomeData> getData() {
        return this.data;
    }

    public final int getDatum3() {
        return this.datum3;
    }

    public final long getGroupId() {
        return this.groupId;
    }

    public final long getId() {
        return this.id;
    }

    @NotNull
    public final String getModel() {
        return this.model;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getRouteUri() {
        return this.routeUri;
    }

    public final int getStatus() {
        return this.status;
    }

    @NotNull
    public final String getStatusText() {
        return this.statusText;
    }

    public final long getUpdatedTs() {
        return this.updatedTs;
    }

    public final boolean isEdit() {
        return this.isEdit;
    }

    public final boolean isOwner() {
        return this.isOwner;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
