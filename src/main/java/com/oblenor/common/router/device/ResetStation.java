/*
 * Carries a device model string for a reset screen, copied to and from a Bundle and read from a
 * URI under "model".
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.ResetStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 重置页
 */
public class ResetStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new ResetStationCreator();

    /**
     * 设备型号
     */
    public String model = "";

    public ResetStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("model", model);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Because model starts as an empty string, a missing or null "model" entry restores as
        // empty, not null.
        model = bundle.getString("model", model);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        // The current model is passed as the fallback argument.
        model = reader.readString("model", model);
    }
}
