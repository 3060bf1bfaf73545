/*
 * Carries a filter type string for a U31 filter detail screen, with a setter. The string is copied
 * to and from a Bundle and read from a URI under "type".
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.U31FilterStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： U31滤芯详情页
 */
public class U31FilterStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new U31FilterStationCreator();

    /**
     * 滤芯类型
     */
    public String type = "";

    public U31FilterStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("type", type);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // type starts empty, and getString returns that current value when "type" is absent or
        // stored as null.
        type = bundle.getString("type", type);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        type = reader.readString("type", type);
    }

    /**
     * set method for {@link #type}
     *
     * @param type
     */
    public final void setType(String type) {
        this.type = type;
    }
}
