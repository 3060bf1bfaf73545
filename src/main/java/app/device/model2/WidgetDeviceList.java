/*
 * Carries a device's group and device ids with a list of parameters for an app widget, plus the
 * widget type. appWidgetType starts at -1, so -1 is read back until setAppWidgetType assigns a
 * type; the list may be null until setList is called.
 */
package app.device.model2;

import app.device.model.PelraRoParam;

import com.oblenor.common.entity.BaseEntity;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WidgetDeviceList extends BaseEntity {

    private long deviceId;
    private long groupId;
    @Nullable
    private List<PelraRoParam> list;
    public int appWidgetType = -1;


    public void setAppWidgetType(int appWidgetType) {
        this.appWidgetType = appWidgetType;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getGroupId() {
        return groupId;
    }

    public List<PelraRoParam> getList() {
        return list;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }


    public void setList(List<PelraRoParam> list) {
        this.list = list;
    }
}
