/*
 * Device model mapped by Gson: a model id, a name and an int status, which decides whether the
 * model counts as active.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;
import com.oblenor.common.entity.BaseEntity;

/**
 * 设备类型
 */
public final class DeviceModelEntity extends BaseEntity {
    @SerializedName("model")
    private String model = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("status")
    private int status = 0;

    public String getModel() {
        return this.model;
    }

    /**
     * True for any positive status except 2. For example, 1 and 3 are active, while 0, 2 and
     * negatives are not.
     */
    public boolean isActive() {
        return status > 0 && status != 2;
    }
}
