/*
 * Adds a single rule string, initialised to empty, which is carried through the bundle and the URI
 * parameter rule after the BaseStation fields.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.CatMatchRuleStationCreator;

public class CatMatchRuleStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new CatMatchRuleStationCreator();
    public String rule;

    public CatMatchRuleStation() {
        this.rule = "";
    }

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("rule", this.rule);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Because getString returns the default for a missing or null entry, an absent rule leaves
        // the field as the empty string set in the constructor.
        this.rule = bundle.getString("rule", this.rule);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.rule = uriParamReader.getString("rule", this.rule);
    }
}
