/*
 * Saves three Serializable values to a Bundle under the keys "data", "device" and "info" and reads
 * them back, after the base fields each time.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.CalibrateStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * Three Serializable payloads move only through the bundle; parseUri reads nothing beyond the base
 * fields.
 */
public class CalibrateStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new CalibrateStationCreator();
    /**
     * Typed only as Serializable, so any Serializable value fits and the reader must cast it to
     * the type it expects.
     */
    public Serializable data;
    public Serializable device;
    public Serializable info;


    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putSerializable("data", this.data);
        bundle.putSerializable("device", this.device);
        bundle.putSerializable("info", this.info);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // getSerializable returns null for a missing key, so a bundle without these entries clears
        // all three fields.
        super.restoreFromBundle(bundle);
        //恢复参数
        this.data = bundle.getSerializable("data");
        this.device = bundle.getSerializable("device");
        this.info = bundle.getSerializable("info");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
    }
}
