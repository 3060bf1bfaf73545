/*
 * Holds one event string, saving it to a Bundle, restoring it and reading it from the URI, each
 * after the base fields.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.ChartStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class ChartStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new ChartStationCreator();
    public String event;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putString("event", this.event);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        // The base fields are restored first, and a missing or null "event" entry then keeps the
        // current string through the fallback.
        super.restoreFromBundle(bundle);
        //恢复参数
        this.event = bundle.getString("event", this.event);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.event = reader.getString("event", this.event);
    }
}
