/*
 * Carries a device ID, group ID and placement location for a screen that sets where a device sits.
 * Each field has a setter, is copied to and from a Bundle, and is read from URI parameters under
 * its own name. The IDs start at 0 and location starts as an empty string, so location stays
 * non-null unless a caller sets null.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.LocationStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设置设备放置地点页
 */
public class LocationStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new LocationStationCreator();

    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;
    /**
     * 放置地点
     */
    public String location = "";

    public LocationStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putString("location", location);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        // If "location" was stored as null, getString returns the current value instead, so a
        // restore cannot replace a non-null location with null.
        location = bundle.getString("location", location);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        location = reader.readString("location", location);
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
     * set method for {@link #location}
     *
     * @param location
     */
    public final void setLocation(String location) {
        // Accepts null, and saveToBundle would then store a null entry under "location".
        this.location = location;
    }
}
