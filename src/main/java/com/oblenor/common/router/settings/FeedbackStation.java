/*
 * Carries the feedback screen's title, module, content, tab labels and selected index. The same
 * key names are used for the bundle and the URI, so a link and a saved state describe the screen
 * the same way. Bundle reads keep the current value as the fallback, except for the tab array.
 */
package com.oblenor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators2.FeedbackStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class FeedbackStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new FeedbackStationCreator();

    /**
     * Stored and read under the key "title", not the field name, so bundles and URIs from other
     * code must use "title".
     */
    public String title3 = "";
    public String module = "product";
    public String content = "";
    /**
     * Null until a bundle or URI supplies an array under the key "tab".
     */
    public String[] tabs;
    public int index = 0;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("title", title3);
        bundle.putString("module", module);
        bundle.putString("content", content);
        bundle.putStringArray("tab", tabs);
        bundle.putInt("index",index);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        title3 = bundle.getString("title", title3);
        module = bundle.getString("module", module);
        content = bundle.getString("content", content);
        // getStringArray has no fallback, so a bundle without "tab" resets tabs to null.
        tabs = bundle.getStringArray("tab");
        index = bundle.getInt("index",index);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        title3 = params.getString("title", title3);
        module = params.getString("module", module);
        content = params.getString("content", content);
        tabs = params.getStringArray("tab", tabs);
        // getInt takes the fallback first and the key second, unlike getString.
        index = params.getInt(index,"index");
    }
}
