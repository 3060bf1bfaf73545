/*
 * Adds a long groupId, starting at 0, to the BaseStation fields and moves it through the bundle
 * and URI parameters under the key groupId.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import app.station.parcel2.AddStationCreator;
import params.UriParamReader;

public class AddStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new AddStationCreator();
    public long groupId;

    public AddStation() {
        this.groupId = 0L;
    }

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putLong("groupId", this.groupId);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.groupId = bundle.getLong("groupId", this.groupId);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        // Read after super.parseUri, so the base fields and animation codes are filled first;
        // getLong takes the current value first and the key second, like the int reader.
        this.groupId = uriParamReader.getLong(this.groupId, "groupId");
    }
}
