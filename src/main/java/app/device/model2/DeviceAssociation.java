/*
 * A TypedItem holding the device currently associated and the devices offered for association,
 * both nullable and read through getters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.oblenor.common.entity.TypedItem;

public final class DeviceAssociation extends TypedItem {

    @SerializedName("associatedDevice")
    @Nullable
    private DeviceItem associatedDevice;

    @SerializedName("canAssociateDevices")
    @Nullable
    private List<DeviceItem> canAssociateDevices;

    @Nullable
    public final DeviceItem getAssociatedDevice() {
        return this.associatedDevice;
    }

    /**
     * Declared with the raw List type, so callers receive elements as Object and must cast them to
     * DeviceItem.
     */
    @Nullable
    public final List getCanAssociateDevices() {
        return this.canAssociateDevices;
    }
}
