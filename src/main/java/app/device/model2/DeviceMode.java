/*
 * Reads the "mode" integer from JSON and keeps 1 when the key is absent.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

public final class DeviceMode {

    @SerializedName("mode")
    private int mode = 1;

    public final int getMode() {
        return this.mode;
    }
}
