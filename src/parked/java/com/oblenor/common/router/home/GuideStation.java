package com.oblenor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.station.GuideStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class GuideStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new GuideStationCreator();

    public Parcelable jumpStation;

    @Override
    public final void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void readFromUri(Uri uri, UriParamReader params) {
        super.readFromUri(uri, params);
    }
}
