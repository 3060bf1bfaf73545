/*
 * Carries a device object, device ID, group ID and a flag for returning to the previous page, for
 * a device information screen. The object moves only through a Bundle, while the IDs and the flag
 * are also read from a URI. The IDs start at 0 and backToPrev starts false.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.InfoStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 设备信息
 */
public class InfoStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new InfoStationCreator();

    /**
     * 设备
     */
    public Serializable device;
    /**
     * 设备ID
     */
    public long deviceId;
    /**
     * 设备分组ID
     */
    public long groupId;
    /**
     * 是否返回上一个页面
     */
    public boolean backToPrev;

    public InfoStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("device", device);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putBoolean("backToPrev", backToPrev);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // No default is passed, so a bundle without "device" clears the field to null even if it
        // was set.
        device = bundle.getSerializable("device");
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        backToPrev = bundle.getBoolean("backToPrev", backToPrev);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        // device is not read here, so an instance opened from a URI has only the IDs and the flag.
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        backToPrev = reader.readBoolean("backToPrev", backToPrev);
    }

}
