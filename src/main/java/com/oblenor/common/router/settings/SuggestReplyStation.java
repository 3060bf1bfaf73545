/*
 * Identifies one suggestion thread by an int id, plus a module, a title and a source id. All four
 * values round-trip through the bundle after the base entries. parseUri sets only the id, module
 * and title, so the source id comes from code or a saved bundle.
 */
package com.oblenor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators2.SuggestReplyStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class SuggestReplyStation extends BaseStation {
	
    public static final Parcelable.Creator CREATOR = new SuggestReplyStationCreator();

    public int id = 0;
    public String module = "product";
    /**
     * Fixed non-empty default, used when neither the bundle nor the URI provides "title".
     */
    public String title5 = "我的建议";
    /**
     * Empty until assigned; parseUri leaves it untouched.
     */
    public String sourceId = "";

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putInt("id", id);
        bundle.putString("module", module);
        bundle.putString("title", title5);
        bundle.putString("sourceId", sourceId);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        id = bundle.getInt("id", id);
        module = bundle.getString("module", module);
        title5 = bundle.getString("title", title5);
        sourceId = bundle.getString("sourceId", sourceId);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        // getInt takes the fallback first and the key second.
        id = params.getInt(id,"id");
        module = params.getString("module", module);
        title5 = params.getString("title", title5);
    }
}
