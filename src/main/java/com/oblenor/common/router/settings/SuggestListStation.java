/*
 * Carries title, module, content and tab labels for the suggestion list screen. It uses the same
 * keys and defaults as FeedbackStation but has no selected index. Strings restored from a bundle
 * fall back to their current values, while the tab array is replaced outright.
 */
package com.oblenor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators2.SuggestListStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class SuggestListStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new SuggestListStationCreator();

    /**
     * Written under "title"; an empty string stays when no title arrives from the bundle.
     */
    public String title4 = "";
    /**
     * Defaults to "product" when no "module" key is present in the bundle.
     */
    public String module = "product";
    public String content = "";
    public String[] tabs;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("title", title4);
        bundle.putString("module", module);
        bundle.putString("content", content);
        bundle.putStringArray("tab", tabs);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        title4 = bundle.getString("title", title4);
        module = bundle.getString("module", module);
        content = bundle.getString("content", content);
        // Read without a fallback, so the tabs become null when the bundle has no "tab" entry.
        tabs = bundle.getStringArray("tab");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        title4 = params.getString("title", title4);
        module = params.getString("module", module);
        content = params.getString("content", content);
        // Here the current tabs are passed as the fallback, unlike the bundle read above.
        tabs = params.getStringArray("tab", tabs);
    }
}
