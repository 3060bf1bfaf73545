/*
 * Carries an info string, device ID, group ID and product string for a reminder detail screen. The
 * four fields are written to a Bundle, read back and read from URI parameters, in the same order
 * and under the same key names in each method. info and product start null, and the IDs start at
 * 0.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.RemindDetailStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 提醒详情页面
 */
public class RemindDetailStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new RemindDetailStationCreator();

    /**
     * info信息
     */
    public String info;
    /**
     * 设备ID
     */
    public long deviceId = 0L;
    /**
     * 设备分组ID
     */
    public long groupId = 0L;
    /**
     * 产品
     */
    public String product;

    public RemindDetailStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("info", info);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putString("product", product);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A null stored under "info" makes getString return the current value, so a null saved
        // here restores as whatever the field already holds.
        info = bundle.getString("info", info);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        product = bundle.getString("product", product);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        info = reader.readString("info", info);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        product = reader.readString("product", product);
    }
}
