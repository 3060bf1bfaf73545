/*
 * Carries a device ID and group ID for a U99 relation screen and moves them between the fields, a
 * Bundle and URI parameters named "deviceId" and "groupId". Both start at 0.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.U99RelationStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： U99关联页面
 */
public class U99RelationStation extends BaseStation {

    /**
     * Android looks up a static field with exactly the name CREATOR when rebuilding a Parcelable
     * from a Parcel, so the field name must stay as it is.
     */
    public static final Parcelable.Creator CREATOR = new U99RelationStationCreator();

    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;

    public U99RelationStation() {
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
