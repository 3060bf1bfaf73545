/*
 * Describes a web route: a url, a title, two flags and a nested Parcelable target, all kept in a
 * Bundle. Everything but the target is also read from the URI.
 */
package com.oblenor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators.WebStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * web原生界面
 */
public class WebStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new WebStationCreator();
    public String url;

    /**
     * Held under the key "title", not "title2", in both the bundle and the URI.
     */
    public String title2;

    /**
     * Both flags start true and keep that value when a restored bundle lacks their keys.
     */
    public boolean canBack = true;

    public boolean sign = true;

    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putString("url", this.url);
        // This key must equal the one read in restoreFromBundle and parseUri.
        bundle.putString("title", this.title2);
        bundle.putParcelable("jumpStation", this.jumpStation);
        bundle.putBoolean("canBack", this.canBack);
        bundle.putBoolean("sign", this.sign);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.url = bundle.getString("url", this.url);
        this.title2 = bundle.getString("title", this.title2);
        // Unlike the strings and flags, a missing target restores as null instead of keeping its
        // prior value.
        this.jumpStation = bundle.getParcelable("jumpStation");
        this.canBack = bundle.getBoolean("canBack", this.canBack);
        this.sign = bundle.getBoolean("sign", this.sign);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.url = reader.getString("url", this.url);
        this.title2 = reader.getString("title", this.title2);
        this.canBack = reader.getBoolean("canBack", this.canBack);
        this.sign = reader.getBoolean("sign", this.sign);
    }
}
