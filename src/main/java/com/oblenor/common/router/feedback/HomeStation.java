/*
 * Moves a flag and a text for a feedback home screen between a bundle and a URI. Every restore and
 * parse passes the field's current value as the fallback. When the bundle lacks a key, the field
 * therefore keeps what it held before, which is false or null on a fresh instance.
 */
package com.oblenor.common.router.feedback;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creator.HomeStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new HomeStationCreator();

    public boolean defaultType;
    public String text;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putBoolean("defaultType", defaultType);
        bundle.putString("text", text);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The base class restores its entries first, in the same order that saveToBundle writes
        // them.
        defaultType = bundle.getBoolean("defaultType", defaultType);
        text = bundle.getString("text", text);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        defaultType = params.getBoolean("defaultType", defaultType);
        text = params.getString("text", text);
    }
}
