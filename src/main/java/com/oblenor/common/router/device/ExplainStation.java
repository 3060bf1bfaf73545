/*
 * Carries one term type string for a terms explanation screen. The string is saved to and restored
 * from a Bundle under "type" and is also read from a URI parameter of the same name; setType sets
 * it directly.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.ExplainStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 专业术语讲解页面
 */
public class ExplainStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new ExplainStationCreator();

    /**
     * 术语类型
     */
    public String type;

    public ExplainStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("type", type);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        type = bundle.getString("type", type);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        // The current type, which is null on a new instance, is passed as the fallback argument.
        type = reader.readString("type", type);
    }

    /**
     * set method for {@link #type}
     *
     * @param type
     */
    public final void setType(String type) {
        this.type = type;
    }
}
