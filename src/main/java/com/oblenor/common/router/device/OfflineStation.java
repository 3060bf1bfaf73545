/*
 * Carries a Serializable data object and a model string for a device offline screen. Both pass
 * through a Bundle, but only model is read from a URI, so the data object must come through a
 * Bundle.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.OfflineStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 设备离线页面
 */
public class OfflineStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new OfflineStationCreator();

    /**
     * 传入的数据
     */
    public Serializable data;

    /**
     * 设备型号
     */
    public String model;

    public OfflineStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("data", data);
        outState.putString("model", model);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // data is restored without a fallback and becomes null when absent, while model keeps its
        // current value in that case.
        data = bundle.getSerializable("data");
        model = bundle.getString("model", model);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        model = reader.readString("model", model);
    }
}
