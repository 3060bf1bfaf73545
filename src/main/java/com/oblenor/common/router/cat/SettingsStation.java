/*
 * Adds a cat id, a log id, a weight, a group id and a boolean type flag to the BaseStation fields,
 * all starting at zero or false. The three methods handle these five fields in the same order and
 * under the same keys. Each does so after the superclass has handled the common fields and the
 * animation codes.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.SettingsStationCreator;

public class SettingsStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new SettingsStationCreator();
    public long catId;
    public long groupId;
    public long logId;
    /**
     * The key "type" holds a boolean here, whereas PhoneStation and WeightStation store an int
     * under the same key name.
     */
    public boolean type;
    public int weight;

    public SettingsStation() {
        this.catId = 0L;
        this.logId = 0L;
        this.weight = 0;
        this.groupId = 0L;
        this.type = false;
    }

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putLong("catId", this.catId);
        bundle.putLong("logId", this.logId);
        bundle.putInt("weight", this.weight);
        bundle.putLong("groupId", this.groupId);
        bundle.putBoolean("type", this.type);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.catId = bundle.getLong("catId", this.catId);
        this.logId = bundle.getLong("logId", this.logId);
        this.weight = bundle.getInt("weight", this.weight);
        this.groupId = bundle.getLong("groupId", this.groupId);
        this.type = bundle.getBoolean("type", this.type);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.catId = uriParamReader.getLong(this.catId, "catId");
        this.logId = uriParamReader.getLong(this.logId, "logId");
        this.weight = uriParamReader.getInt(this.weight, "weight");
        this.groupId = uriParamReader.getLong(this.groupId, "groupId");
        // getBoolean takes the key first and the current value second, as the string reader does,
        // unlike getInt and getLong.
        this.type = uriParamReader.getBoolean("type", this.type);
    }
}
