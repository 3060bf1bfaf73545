/*
 * Holds two flags for the about screen, an app-update flag and a device-update flag, both false on
 * a new instance. Each flag is written to the bundle under its field name and read back from a
 * bundle or a URI. Each read uses the flag's current value as its fallback.
 */
package com.oblenor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators2.AboutStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class AboutStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new AboutStationCreator();

    public boolean appUpdate;

    public boolean deviceUpdate;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putBoolean("appUpdate", appUpdate);
        bundle.putBoolean("deviceUpdate", deviceUpdate);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // getBoolean returns the passed fallback when the key is absent, so a restore with no
        // entries leaves both flags unchanged.
        appUpdate = bundle.getBoolean("appUpdate", appUpdate);
        deviceUpdate = bundle.getBoolean("deviceUpdate", deviceUpdate);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        appUpdate = params.getBoolean("appUpdate", appUpdate);
        deviceUpdate = params.getBoolean("deviceUpdate", deviceUpdate);
    }
}
