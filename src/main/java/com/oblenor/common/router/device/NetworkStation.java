/*
 * Carries one Serializable data object for a device network screen, stored in and restored from a
 * Bundle under "data". parseUri takes nothing beyond what the base class reads.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.NetworkStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 设备网络页面
 */
public class NetworkStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new NetworkStationCreator();

    /**
     * 传入的数据
     */
    public Serializable data;

    public NetworkStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("data", data);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // With no default argument, a bundle lacking "data" leaves the field null, and a URI alone
        // never sets it.
        data = bundle.getSerializable("data");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
    }
}
