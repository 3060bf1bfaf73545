/*
 * Carries an integer type and a new-version flag for a cat litter screen, moving both between the
 * fields, a Bundle and URI parameters named "type" and "newVersion".
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.SandStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 猫砂页面
 */
public class SandStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new SandStationCreator();

    /**
     * 类型
     */
    public int type;

    /**
     * 是否新版
     */
    public boolean newVersion;

    public SandStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putInt("type", type);
        outState.putBoolean("newVersion", newVersion);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Neither field has an initializer, so a bundle without "type" gives 0 on a fresh
        // instance.
        type = bundle.getInt("type", type);
        newVersion = bundle.getBoolean("newVersion", newVersion);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        // readInt takes the fallback first, while readBoolean below takes the key first.
        type = reader.readInt(type, "type");
        newVersion = reader.readBoolean("newVersion", newVersion);
    }
}
