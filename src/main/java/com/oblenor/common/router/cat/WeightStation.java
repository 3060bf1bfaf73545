/*
 * Adds an int weightValue to the BaseStation fields and carries it through the bundle and URI
 * parameters after the superclass.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.WeightStationCreator;

public class WeightStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new WeightStationCreator();
    public int weightValue;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        // The value is kept under the key "type" rather than "weightValue", both in the bundle and
        // in parseUri, so the two must change together.
        bundle.putInt("type", this.weightValue);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.weightValue = bundle.getInt("type", this.weightValue);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.weightValue = uriParamReader.getInt(this.weightValue, "type");
    }
}
