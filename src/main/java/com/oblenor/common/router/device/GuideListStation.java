/*
 * Carries one Serializable data entity for a tutorial list screen, stored in and restored from a
 * Bundle under "data". parseUri only delegates to the base class.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.GuideListStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 教程列表页
 */
public class GuideListStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new GuideListStationCreator();


    /**
     * 数据实体， 类型：Serializable
     */
    public Serializable data;

    public GuideListStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("data", data);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // With no default argument, a missing "data" key resets the field to null instead of
        // keeping its value.
        data = bundle.getSerializable("data");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
    }
}
