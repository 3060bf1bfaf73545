/*
 * Mutable row for a device list, holding group and device ids, a display name, an online flag and
 * a selection flag. Values are set through the setters; the ids start at 0 and the name at an
 * empty string. setChoose and isChoose track whether the row is selected, and like the online flag
 * this starts false.
 */
package app.device.model2;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceItem2 extends BaseEntity {

    //设备组id
    private long groupId = 0;

    //设备id
    private long deviceId = 0;

    // 显示名

    private String name = "";

    // 设备是否在线
    private boolean isOnline = false;

    //是否选择
    private boolean isChoose = false;

    public DeviceItem2() {
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isOnline() {
        return isOnline;
    }


    public void setOnline(boolean online) {
        isOnline = online;
    }
}
