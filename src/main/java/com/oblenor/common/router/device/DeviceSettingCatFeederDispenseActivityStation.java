/*
 * Holds the device ID, group ID and a type string for a feeder dispense screen, and moves them
 * between a Bundle, a URI and direct setter calls. The type starts as "desiccant", and resetType
 * writes that same literal back, so the two must be changed together. saveToBundle,
 * restoreFromBundle and parseUri use identical key strings, which is what lets a saved instance be
 * rebuilt.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.DeviceSettingCatFeederDispenseActivityStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设备设置-猫咪喂食器 出粮界面，type默认为desiccant
 */
public class DeviceSettingCatFeederDispenseActivityStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new DeviceSettingCatFeederDispenseActivityStationCreator();


    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;
    /**
     * 类型，默认为desiccant
     */
    public String type = "desiccant";

    public DeviceSettingCatFeederDispenseActivityStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putString("type", type);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        // getString(key, default) returns the default both when the key is missing and when a null
        // is stored under it, so a saved null type comes back as the current value.
        type = bundle.getString("type", type);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        // Unlike readLong, readString takes the key before the fallback value.
        type = reader.readString("type", type);
    }

    /**
     * set method for {@link #deviceId}
     *
     * @param deviceId
     */
    public final void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * set method for {@link #groupId}
     *
     * @param groupId
     */
    public final void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * reset method for {@link #type}
     */
    public final void resetType() {
        this.type = "desiccant";
    }
}
