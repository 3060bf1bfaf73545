/*
 * Carries an info type, an identifier string and a Serializable device object for a device "more"
 * screen. infoType and identifier go through a Bundle, a URI and setters. The device object goes
 * only through a Bundle and has no setter. infoType starts at -1 and identifier starts empty.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.MoreStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

/**
 * @Description 站点： 设备更多页面
 */
public class MoreStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new MoreStationCreator();

    /**
     * 信息类型，默认-1
     */
    public int infoType = -1;

    /**
     * Starts empty rather than null, and a stored null falls back to the current value on restore.
     */
    public String identifier = "";

    public Serializable device;

    public MoreStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putInt("infoType", infoType);
        outState.putString("identifier", identifier);
        outState.putSerializable("device", device);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        infoType = bundle.getInt("infoType", infoType);
        identifier = bundle.getString("identifier", identifier);
        // getSerializable has no default, so a missing "device" key sets the field to null.
        device = bundle.getSerializable("device");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        infoType = reader.readInt(infoType, "infoType");
        identifier = reader.readString("identifier", identifier);
    }

    /**
     * set method for {@link #infoType}
     *
     * @param infoType
     */
    public final void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    /**
     * set method for {@link #identifier}
     *
     * @param identifier
     */
    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
