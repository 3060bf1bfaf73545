/*
 * Adds a login type and a WeChat access token to the BaseStation fields. Both are kept in the
 * bundle and both are read from URI parameters, after the superclass fields.
 */
package com.oblenor.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.router.creator2.PhoneStationCreator;

public class PhoneStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new PhoneStationCreator();
    public int loginType;
    public String wechatAccessToken;

    public PhoneStation() {
        // loginType defaults to 1 and is stored and parsed under the key "type" rather than
        // "loginType", so a link must pass it as type.
        this.loginType = 1;
    }

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putInt("type", this.loginType);
        bundle.putString("wechatAccessToken", this.wechatAccessToken);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.loginType = bundle.getInt("type", this.loginType);
        // A missing or null token entry leaves wechatAccessToken at its current value, which is
        // null unless it was set earlier.
        this.wechatAccessToken = bundle.getString("wechatAccessToken", this.wechatAccessToken);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.loginType = uriParamReader.getInt(this.loginType, "type");
        this.wechatAccessToken = uriParamReader.getString("wechatAccessToken", this.wechatAccessToken);
    }
}
