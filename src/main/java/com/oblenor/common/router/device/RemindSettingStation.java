/*
 * Carries a device ID, group ID, a bound flag and a product string for a reminder settings screen.
 * Each field is saved to a Bundle, restored from it and read from a URI under a key equal to its
 * name. No field has an initializer, so the IDs start at 0, bound starts false and product starts
 * null.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.RemindSettingStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 提醒设置页面
 */
public class RemindSettingStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new RemindSettingStationCreator();

    /**
     * 设备ID
     */
    public long deviceId;
    /**
     * 设备分组ID
     */
    public long groupId;
    /**
     * 是否绑定
     */
    public boolean bound;
    /**
     * 产品
     */
    public String product;

    public RemindSettingStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putLong("deviceId", deviceId);
        outState.putLong("groupId", groupId);
        outState.putBoolean("bound", bound);
        outState.putString("product", product);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        bound = bundle.getBoolean("bound", bound);
        product = bundle.getString("product", product);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        deviceId = reader.readLong(deviceId, "deviceId");
        groupId = reader.readLong(groupId, "groupId");
        // readBoolean takes the key first and the fallback second, the reverse of readLong just
        // above.
        bound = reader.readBoolean("bound", bound);
        product = reader.readString("product", product);
    }
}
