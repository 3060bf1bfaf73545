/*
 * Carries the arguments of an upgrade screen: two serializable objects and two numeric ids.
 * saveToBundle and restoreFromBundle mirror each other key for key after the base class has
 * handled its own entries. parseUri fills only the two ids, so the serializable objects reach the
 * screen only through a bundle or direct assignment.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.UpgradeStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

public class UpgradeStation extends BaseStation {
    /**
     * Rebuilds instances when the station is unparcelled; Android looks for a public static field
     * with exactly this name.
     */
    public static final Parcelable.Creator CREATOR = new UpgradeStationCreator();

    public Serializable device;
    public Serializable info;

    /**
     * Zero stays when neither setDeviceId, a bundle nor the URI supplies an id.
     */
    public long deviceId = 0;
    public long groupId = 0;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putSerializable("device", device);
        bundle.putSerializable("info", info);
        bundle.putLong("deviceId", deviceId);
        bundle.putLong("groupId", groupId);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // No default is given here, so a bundle without these keys sets both fields to null
        // instead of keeping their earlier values.
        device = bundle.getSerializable("device");
        info = bundle.getSerializable("info");
        deviceId = bundle.getLong("deviceId", deviceId);
        groupId = bundle.getLong("groupId", groupId);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        super.parseUri(uri, params);
    	// This reader takes the fallback first and the key second, the reverse of getString and
    	// getBoolean in the other stations.
    	deviceId = params.getLong(deviceId, "deviceId");
    	groupId = params.getLong(groupId, "groupId");
    }

    public final void setDeviceId(long dv) {
        deviceId = dv;
    }

    public final void setGroupId(long dv) {
        groupId = dv;
    }
}
