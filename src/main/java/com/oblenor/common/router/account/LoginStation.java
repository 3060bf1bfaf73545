/*
 * Carries a nested Parcelable, jumpStation, through the bundle along with the BaseStation fields.
 * Its parseUri adds nothing to the base parsing, so jumpStation is set only in code or from a
 * saved bundle.
 */
package com.oblenor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.router.creator2.LoginStationCreator;

public class LoginStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new LoginStationCreator();
    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putParcelable("jumpStation", this.jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // getParcelable has no default here, so jumpStation becomes null whenever the bundle lacks
        // the key.
        this.jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
    }
}
