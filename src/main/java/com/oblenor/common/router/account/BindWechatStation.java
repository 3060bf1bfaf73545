/*
 * Carries an avatar and a nickname alongside the BaseStation fields. It saves, restores and reads
 * them from the URI under keys named like the fields, each time after the superclass has handled
 * its own fields.
 */
package com.oblenor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.router.creator2.BindWechatStationCreator;

public class BindWechatStation extends BaseStation {
    /**
     * Declared on this class so that rebuilding from a Parcel, which looks up the concrete class's
     * CREATOR, finds this creator rather than the one inherited from BaseStation.
     */
    public static final Parcelable.Creator CREATOR = new BindWechatStationCreator();
    public String avatar;
    public String nickname;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("avatar", this.avatar);
        bundle.putString("nickname", this.nickname);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.avatar = bundle.getString("avatar", this.avatar);
        this.nickname = bundle.getString("nickname", this.nickname);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.avatar = uriParamReader.getString("avatar", this.avatar);
        this.nickname = uriParamReader.getString("nickname", this.nickname);
    }
}
