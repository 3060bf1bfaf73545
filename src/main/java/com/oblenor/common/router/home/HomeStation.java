/*
 * Describes how to open the home screen: which tab to show, a device id, a group id, a nested
 * station and a serializable push payload. All five values go through the bundle, but a URI can
 * only set the tab and the two ids. The nested station and the payload must come from code or a
 * saved bundle.
 */
package com.oblenor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.station.HomeStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

public class HomeStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new HomeStationCreator();

    public Parcelable jumpStation;
    /**
     * Starts as "device"; the bundle fallback keeps this default when the key is missing.
     */
    public String tab = "device";
    public long deviceId = 0;
    public long groupId = 0;
    /**
     * Assigned only by code or by restoreFromBundle; parseUri never touches it.
     */
    public Serializable pushMessage;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
        bundle.putString("tab", tab);
        bundle.putLong("deviceId", deviceId);
        bundle.putLong("groupId", groupId);
        bundle.putSerializable("pushMessage", pushMessage);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        jumpStation = bundle.getParcelable("jumpStation");
        tab = bundle.getString("tab", tab);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        // Read without a default, so an absent key yields null and discards any earlier value.
        pushMessage = bundle.getSerializable("pushMessage");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        tab = params.getString("tab", tab);
        // Longs are read with the fallback first and the key second.
        deviceId = params.getLong(deviceId, "deviceId");
        groupId = params.getLong(groupId, "groupId");
    }
}
