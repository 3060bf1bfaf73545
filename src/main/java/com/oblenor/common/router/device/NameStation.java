/*
 * Carries a single data string for a screen that sets a device name, copied to and from a Bundle
 * and read from a URI under the key "data".
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.NameStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设置设备名称页面
 */
public class NameStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new NameStationCreator();

    /**
     * 传入的数据
     */
    public String data;

    public NameStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("data", data);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A missing or null "data" entry leaves the current value, which is null on a new
        // instance.
        data = bundle.getString("data", data);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        data = reader.readString("data", data);
    }
}
