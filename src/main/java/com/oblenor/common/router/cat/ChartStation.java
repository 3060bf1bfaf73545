/*
 * Adds a catInfo string and an int index to the BaseStation fields, and saves, restores and parses
 * both under keys that match the field names.
 */
package com.oblenor.common.router.cat;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;
import app.station.parcel2.ChartStationCreator;

public class ChartStation extends BaseStation {
    public static final Parcelable.Creator CREATOR = new ChartStationCreator();
    public String catInfo;
    public int index;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("catInfo", this.catInfo);
        bundle.putInt("index", this.index);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        this.catInfo = bundle.getString("catInfo", this.catInfo);
        // index has no initialiser, so it is 0 until set; restoring from a bundle without the key
        // keeps the current value.
        this.index = bundle.getInt("index", this.index);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader uriParamReader) {
        super.parseUri(uri, uriParamReader);
        this.catInfo = uriParamReader.getString("catInfo", this.catInfo);
        this.index = uriParamReader.getInt(this.index, "index");
    }
}
