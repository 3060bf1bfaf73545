/*
 * Holds a single string, appKey, which is saved to a Bundle, restored from one and can also be
 * taken from the URI, each step after the base fields.
 */
package com.oblenor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators.ReactTestStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class ReactTestStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new ReactTestStationCreator();
    public String appKey;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putString("appKey", this.appKey);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // getString with a fallback keeps the current appKey when the key is missing or maps to
        // null.
        super.restoreFromBundle(bundle);
        //恢复参数
        this.appKey = bundle.getString("appKey", this.appKey);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.appKey = reader.getString("appKey", this.appKey);
    }
}
