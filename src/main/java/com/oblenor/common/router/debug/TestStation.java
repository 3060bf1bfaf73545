/*
 * Carries a tab index, a refresh flag and a nested Parcelable target through a Bundle. The URI can
 * set the index and the flag but not the target.
 */
package com.oblenor.common.router.debug;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators.TestStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class TestStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new TestStationCreator();
    /**
     * -1 survives a restore from a bundle that lacks "tabIndex", since the current value is the
     * fallback.
     */
    public int tabIndex = -1; // Tab下标

    public boolean refresh = false; // 是否刷新页面
    public Parcelable jumpStation;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putInt("tabIndex", this.tabIndex);
        bundle.putBoolean("refresh", this.refresh);
        bundle.putParcelable("jumpStation", this.jumpStation);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.tabIndex = bundle.getInt("tabIndex", this.tabIndex);
        this.refresh = bundle.getBoolean("refresh", this.refresh);
        // The target has no fallback, so a missing key restores null.
        this.jumpStation = bundle.getParcelable("jumpStation");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        this.tabIndex = reader.getInt(this.tabIndex, "tabIndex");
        // The boolean reader takes the key first, while getInt above takes the current value
        // first.
        this.refresh = reader.getBoolean("refresh", this.refresh);
    }
}
