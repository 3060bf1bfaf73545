/*
 * Carries a Serializable device object for a screen that shares a device group by phone number.
 * The object travels only through a Bundle, and parseUri reads nothing beyond what the base class
 * handles.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.GroupShareByPhoneStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 通过手机号进行设备分组共享界面
 */
public class GroupShareByPhoneStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new GroupShareByPhoneStationCreator();

    /**
     * 设备
     */
    public Serializable device;

    public GroupShareByPhoneStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putSerializable("device", device);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // getSerializable takes no default, so a bundle without "device" sets the field to null.
        device = bundle.getSerializable("device");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
    }

}
