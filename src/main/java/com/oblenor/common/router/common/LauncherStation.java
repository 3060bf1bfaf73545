/*
 * Keeps a nested Parcelable target alongside the base route fields, saving it to a Bundle and
 * restoring it from one.
 */
package com.oblenor.common.router.common;

import app.station.parcel.LauncherStationCreator;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class LauncherStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new LauncherStationCreator();
    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putParcelable("jumpStation", this.jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // Runs the base restore before reading the target, which is null when the bundle lacks its
        // key.
        super.restoreFromBundle(bundle);
        //恢复参数
        this.jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        // The URI supplies only base fields, so jumpStation must be set directly or restored from
        // a bundle.
        super.parseUri(uri, reader);
    }
}
