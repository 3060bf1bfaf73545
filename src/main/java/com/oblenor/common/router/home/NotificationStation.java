/*
 * Carries the arguments of a notification screen: a nested station, a flag, two ids and a scene
 * string. All five round-trip through the bundle after the base entries, and a URI can set
 * everything except the nested station. Bundle reads pass current values as fallbacks, except the
 * Parcelable, which becomes null when absent.
 */
package com.oblenor.common.router.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.station.NotificationStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

public class NotificationStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new NotificationStationCreator();

    public Parcelable jumpStation;
    public boolean isDeviceFrag;
    public long deviceId = 0;
    public long groupId = 0;
    /**
     * Empty rather than null, so the bundle fallback also gives an empty string when the key is
     * missing.
     */
    public String scene = "";

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putParcelable("jumpStation", jumpStation);
        bundle.putBoolean("isDeviceFrag", isDeviceFrag);
        bundle.putLong("deviceId", deviceId);
        bundle.putLong("groupId", groupId);
        bundle.putString("scene",scene);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // No fallback here: a bundle without this key clears the nested station to null.
        jumpStation = bundle.getParcelable("jumpStation");
        isDeviceFrag = bundle.getBoolean("isDeviceFrag", isDeviceFrag);
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
        scene = bundle.getString("scene",scene);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
        // getBoolean and getString take the key first, while getLong takes the fallback first.
        // Keep that order when adding parameters.
        isDeviceFrag = params.getBoolean("isDeviceFrag" , isDeviceFrag);
        deviceId = params.getLong(deviceId,"deviceId");
        groupId = params.getLong(groupId,"groupId");
        scene = params.getString("scene",scene);
    }
}
