/*
 * Adds a long groupId, starting at 0, which is carried under the key groupId through the bundle
 * and URI parameters after the BaseStation fields, in the same way as in AddStation.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.ManagerStationCreator;

public class ManagerStation extends BaseStation {
    /**
     * Declared here so that parcel unmarshalling finds this class's creator rather than the one
     * inherited from BaseStation.
     */
    public static final Parcelable.Creator CREATOR = new ManagerStationCreator();
    public long groupId;

    public ManagerStation() {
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
        this.groupId = uriParamReader.getLong(this.groupId, "groupId");
    }
}
