package com.oblenor.common.router.trade;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.HomeStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new HomeStationCreator();

    public String data;

    @Override
    public final void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("data", data);
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        data = bundle.getString("data", data);
    }

    @Override
    public final void readFromUri(Uri uri, UriParamReader params) {
        super.readFromUri(uri, params);
        data = params.getString("data", data);
    }
}
