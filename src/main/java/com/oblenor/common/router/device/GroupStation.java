/*
 * Carries a Serializable device object for a device group screen, passed only through a Bundle
 * under the key "device". URI parsing adds nothing beyond the base class.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.GroupStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 设备分组界面
 */
public class GroupStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new GroupStationCreator();

    /**
     * 设备
     */
    public Serializable device;

    public GroupStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("device", device);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        device = bundle.getSerializable("device");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        // Only the base class reads the URI, so a station opened from a URI has a null device
        // until a Bundle supplies one.
        super.parseUri(uri, reader);
    }
}
