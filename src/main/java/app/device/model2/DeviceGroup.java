/*
 * Names a device category and lists its devices, as read from "name" and "devices". name starts as
 * an empty string so it is not null when the key is missing, while devices may be null.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import com.oblenor.common.entity.TypedItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceGroup extends TypedItem {

    @SerializedName("name")
    @NotNull
    private String name = "";


    @Nullable
    @SerializedName("devices")
    private List<ItemInfoEntity> devices;  //该分类下的设备


    public List<ItemInfoEntity> getDevices() {
        return devices;
    }

    public String getName() {
        return name;
    }
}
