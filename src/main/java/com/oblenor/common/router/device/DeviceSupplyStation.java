/*
 * Carries a supply type, device ID, group ID and a flag to hide desiccant for a device supplies
 * screen, with a setter for each field. saveToBundle writes the same four keys that
 * restoreFromBundle and parseUri read, and each read passes the field's current value as its
 * fallback. supplyType has no initializer, so it is null until set; hideDesiccant starts false.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.DeviceSupplyStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设备耗材页面
 */
public class DeviceSupplyStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new DeviceSupplyStationCreator();

    /**
     * 耗材类型
     */
    public String supplyType;
    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;
    /**
     * 是否隐藏干燥剂，默认false不隐藏
     */
    public boolean hideDesiccant;

    public DeviceSupplyStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        // putString accepts null, so an unset supplyType is stored as a null entry.
        outState.putString("supplyType", supplyType);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putBoolean("hideDesiccant", hideDesiccant);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A stored null makes getString return the fallback, so supplyType keeps its current value
        // rather than becoming null.
        supplyType = bundle.getString("supplyType", supplyType);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        hideDesiccant = bundle.getBoolean("hideDesiccant", hideDesiccant);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        supplyType = reader.readString("supplyType", supplyType);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        // readBoolean, like readString, takes the key first, while readLong takes the fallback
        // first.
        hideDesiccant = reader.readBoolean("hideDesiccant", hideDesiccant);
    }

    /**
     * set method for {@link #supplyType}
     *
     * @param supplyType
     */
    public final void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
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
     * set method for {@link #hideDesiccant}
     *
     * @param hideDesiccant
     */
    public final void setHideDesiccant(boolean hideDesiccant) {
        this.hideDesiccant = hideDesiccant;
    }
}
