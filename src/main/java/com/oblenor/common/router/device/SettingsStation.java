/*
 * Carries one title string for a settings screen, saved to a Bundle, restored from it and read
 * from a URI under the key "setTitle".
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.SettingsStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 设置页面
 */
public class SettingsStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new SettingsStationCreator();

    /**
     * 设置标题
     */
    public String setTitle;

    public SettingsStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("setTitle", setTitle);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // A missing or null "setTitle" entry keeps the current title, which is null on a new
        // instance.
        setTitle = bundle.getString("setTitle", setTitle);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        // Takes the key first and the current title as the fallback.
        setTitle = reader.readString("setTitle", setTitle);
    }
}
