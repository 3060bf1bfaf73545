/*
 * Holds a model string for a route, saving it to a Bundle, restoring it and reading it from the
 * URI, always after the base fields.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.AddStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class AddStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new AddStationCreator();
    public String model;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putString("model", this.model);
    }

    /**
     * A missing or null "model" entry leaves the current value in place, because that value is
     * passed as the fallback.
     */
    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.model = bundle.getString("model", this.model);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.model = reader.getString("model", this.model);
    }
}
