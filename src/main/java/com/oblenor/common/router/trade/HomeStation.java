/*
 * Carries one string, under the key "data", for the trade home screen. The string travels through
 * both the bundle and the URI, and each read keeps the current value when the key is missing.
 */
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
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("data", data);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Base entries are restored before this field, matching the write order in saveToBundle.
        data = bundle.getString("data", data);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        data = params.getString("data", data);
    }
}
