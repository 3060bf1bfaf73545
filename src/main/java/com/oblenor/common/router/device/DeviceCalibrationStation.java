/*
 * Carries a device ID and group ID for a calibration screen, writing them to a Bundle, reading
 * them back, or filling them from URI query parameters through the reader the base class passes
 * in. Both IDs start at 0, and each read passes the field's current value as its default.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.DeviceCalibrationStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设备校准页面
 */
public class DeviceCalibrationStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new DeviceCalibrationStationCreator();

    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;

    public DeviceCalibrationStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // getLong returns the passed default when the key is absent, so a bundle without
        // "deviceId" leaves the current value, which is 0 on a fresh instance.
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
    }

}
