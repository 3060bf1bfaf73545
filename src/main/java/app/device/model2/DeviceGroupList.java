/*
 * Pairs a list of Device objects with a list of MemberInfo groups. Both lists are nullable and
 * carry no JSON key annotations.
 */
package app.device.model2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.device.model.Device;
import app.device.model.MemberInfo;

import com.oblenor.common.entity.BaseEntity;

public final class DeviceGroupList extends BaseEntity {

    @Nullable
    private List<? extends Device> devices;

    @Nullable
    private List<MemberInfo> groups;

    @Nullable
    public final List getDevices() {
        return this.devices;
    }

    @Nullable
    public final List getGroups() {
        return this.groups;
    }

    /**
     * Takes a raw List, so a list of any element type is accepted and stored without a check.
     */
    public final void setDevices(@Nullable List list) {
        this.devices = list;
    }

    public final void setGroups(@Nullable List list) {
        this.groups = list;
    }
}
