/*
 * Adds one nickname string to the BaseStation fields and carries it through the bundle and the URI
 * parameter nickname, each step after the superclass.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.NicknameStationCreator;

public class NicknameStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new NicknameStationCreator();
    public String nickname;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("nickname", this.nickname);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The field has no initialiser, so nickname starts as null, and getString keeps it null
        // when the bundle has no entry.
        this.nickname = bundle.getString("nickname", this.nickname);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.nickname = uriParamReader.getString("nickname", this.nickname);
    }
}
