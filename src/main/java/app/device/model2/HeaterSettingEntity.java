/*
 * Heater setting built as a DeviceVersionItem of type 3. It holds a switch value and a target
 * temperature, both ints that start at 1 and are changed through setters; neither field has a
 * SerializedName.
 */
package app.device.model2;

import com.oblenor.common.entity.DeviceVersionItem;

public final class HeaterSettingEntity extends DeviceVersionItem {
    private int targetTemperature = 1;
    private int heaterSwitch = 1;

    public HeaterSettingEntity() {
        super(3);
    }

    public int getHeaterSwitch() {
        return heaterSwitch;
    }

    public int getTargetTemperature() {
        return targetTemperature;
    }

    public void setHeaterSwitch(int heaterSwitch) {
        this.heaterSwitch = heaterSwitch;
    }

    public void setTargetTemperature(int targetTemperature) {
        this.targetTemperature = targetTemperature;
    }
}
