/*
 * Carries one nested Parcelable target for a route, passing it through a Bundle after the base
 * fields, while URI parsing adds nothing.
 */
package com.oblenor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators.HomeStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class HomeStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new HomeStationCreator();
    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putParcelable("jumpStation", this.jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // Restores the target as null when the bundle has no "jumpStation" key, replacing any
        // earlier value.
        super.restoreFromBundle(bundle);
        //恢复参数
        this.jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        // Only the base fields come from the URI, and the target is never parsed from it.
        super.parseUri(uri, reader);
    }
}
