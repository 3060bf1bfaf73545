/*
 * Passes one serializable object to the help detail screen through a bundle under the key "data".
 * parseUri adds nothing beyond the base class, so this object can only arrive by assignment or by
 * a restored bundle.
 */
package com.oblenor.common.router.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.router.creators2.HelpDetailStationCreator;

import com.oblenor.common.router.BaseStation;

import java.io.Serializable;

import params.UriParamReader;

public class HelpDetailStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new HelpDetailStationCreator();

    public Serializable data;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putSerializable("data", data);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Absent key yields null, replacing any object set before the restore.
        data = bundle.getSerializable("data");
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader params) {
        // Only base-class URI parameters are read.
        super.parseUri(uri, params);
    }
}
