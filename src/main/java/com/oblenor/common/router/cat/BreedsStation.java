/*
 * Adds a breed id and a name, starting as 0 and the empty string, to the BaseStation fields, and
 * carries both through the bundle and URI parameters.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.BreedsStationCreator;

public class BreedsStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new BreedsStationCreator();
    public int breedId = 0;
    public String name = "";

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        // The breed id uses the short key "bid" in both the bundle and the URI, so a link must
        // pass bid rather than breedId.
        bundle.putInt("bid", this.breedId);
        bundle.putString("name", this.name);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.breedId = bundle.getInt("bid", this.breedId);
        this.name = bundle.getString("name", this.name);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.breedId = uriParamReader.getInt(this.breedId, "bid");
        this.name = uriParamReader.getString("name", this.name);
    }
}
