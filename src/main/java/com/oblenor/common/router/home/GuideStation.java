/*
 * Carries one nested Parcelable station through a bundle. parseUri only delegates to the base
 * class, so a URI can never set the nested station.
 */
package com.oblenor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.station.GuideStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class GuideStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new GuideStationCreator();

    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A bundle without this key sets the field to null, even if one was assigned earlier.
        jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        // Only base-class URI parameters apply.
        super.parseUri(uri, params);
    }
}
