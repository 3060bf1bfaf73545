/*
 * Describes a web page to open: its address, a title, a nested station and two flags that are both
 * true by default. Everything round-trips through the bundle after the base entries. A URI can set
 * every value except the nested station. loadGuideStep1 is a shortcut that fills the address with
 * one fixed page.
 */
package com.oblenor.common.router.web;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.parcel.StationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new StationCreator();

    public String url;
    /**
     * Saved and read under the key "title".
     */
    public String title6;
    public Parcelable jumpStation;
    /**
     * Both flags start true, so a bundle or URI that omits them keeps them enabled.
     */
    public boolean canBack = true;
    public boolean sign = true;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("url", url);
        bundle.putString("title", title6);
        bundle.putParcelable("jumpStation", jumpStation);
        bundle.putBoolean("canBack", canBack);
        bundle.putBoolean("sign", sign);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        url = bundle.getString("url", url);
        title6 = bundle.getString("title", title6);
        // No fallback here, so an absent key clears the nested station to null.
        jumpStation = bundle.getParcelable("jumpStation");
        canBack = bundle.getBoolean("canBack", canBack);
        sign = bundle.getBoolean("sign",sign);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        url = params.getString("url", url);
        title6 = params.getString("title", title6);
        canBack =params.getBoolean("canBack", canBack);
        sign =params.getBoolean("sign", sign);
    }

    /**
     * Replaces only the url. The title and flags are kept, so call this before saveToBundle if the
     * change should travel.
     */
    public final void loadGuideStep1() {
        this.url = "https://appweb.vendor.example/u30Guide/step1";
    }
}
