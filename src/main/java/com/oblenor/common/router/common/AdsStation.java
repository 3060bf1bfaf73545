/*
 * Carries a debug flag and a nested Parcelable target for a route. Both are saved to a Bundle and
 * restored after the base fields, and only the flag is also read from the URI.
 */
package com.oblenor.common.router.common;

import app.station.parcel.AdsStationCreator;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class AdsStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new AdsStationCreator();
    public boolean debug;
    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putBoolean("debug", this.debug);
        bundle.putParcelable("jumpStation", this.jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.debug = bundle.getBoolean("debug", this.debug);
        // A missing key gives null here, while debug above keeps its current value when its key is
        // absent.
        this.jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.debug = reader.getBoolean("debug", this.debug);
    }
}
