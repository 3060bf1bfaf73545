/*
 * Moves two long ids, deviceId and groupId, through a Bundle and reads them from a URI, with
 * base-class fields handled first in every direction.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.CatfeederNewDispenseStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class CatfeederNewDispenseStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new CatfeederNewDispenseStationCreator();
    /**
     * 0 is the starting value and stays after a restore if the bundle lacks "deviceId", as the
     * getter falls back to it.
     */
    public long deviceId = 0;

    public long groupId = 0;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putLong("deviceId", this.deviceId);
        bundle.putLong("groupId", this.groupId);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.deviceId = bundle.getLong("deviceId", this.deviceId);
        this.groupId = bundle.getLong("groupId", this.groupId);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        // Base fields are parsed first, then each id, with the current value passed before the
        // key.
        super.parseUri(uri, reader);
        //读取参数
        this.deviceId = reader.getLong(this.deviceId, "deviceId");
        this.groupId = reader.getLong(this.groupId, "groupId");
    }
}
