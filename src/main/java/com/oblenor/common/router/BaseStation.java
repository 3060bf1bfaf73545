/*
 * Adds the common page fields from, title, leftButtonText and leftButtonType on top of the
 * animation codes, and is the base class for all the account and cat stations. Each subclass calls
 * super first in saveToBundle, restoreFromBundle and parseUri. As a result, these fields and the
 * animation codes are handled before the subclass's own, all in one flat bundle whose keys must
 * stay distinct.
 */
package com.oblenor.common.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.routes.StationCreator;
import params.UriParamReader;

public class BaseStation extends AnimalStation {
    public static final Parcelable.Creator CREATOR = new StationCreator();
    public String from;
    public int leftButtonType;
    public String leftButtonText;
    public String title;

    public BaseStation() {
        this.leftButtonType = 0;
    }

    @Override
    public final void addFlags(int flags) {
        super.addFlags(flags);
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        bundle.putString("from", this.from);
        bundle.putString("title", this.title);
        bundle.putString("leftButtonText", this.leftButtonText);
        bundle.putInt("leftButtonType", this.leftButtonType);
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Bundle.getString returns the current value both when the key is absent and when null was
        // stored, so a null title saved earlier restores as whatever the field already holds.
        this.from = bundle.getString("from", this.from);
        this.title = bundle.getString("title", this.title);
        this.leftButtonText = bundle.getString("leftButtonText", this.leftButtonText);
        this.leftButtonType = bundle.getInt("leftButtonType", this.leftButtonType);
    }

    public void parseUri(Uri uri, UriParamReader uriParamReader) {
        // Stores the link in the inherited uri field, then reads each parameter by passing the
        // field's current value along with its key; the int reader takes the value first and the
        // key second, while the string reader takes them the other way round.
        this.uri = uri;
        this.startAnimal = uriParamReader.getInt(this.startAnimal, "startAnimal");
        this.backAnimal = uriParamReader.getInt(this.backAnimal, "backAnimal");
        this.from = uriParamReader.getString("from", this.from);
        this.title = uriParamReader.getString("title", this.title);
        this.leftButtonText = uriParamReader.getString("leftButtonText", this.leftButtonText);
        this.leftButtonType = uriParamReader.getInt(this.leftButtonType, "leftButtonType");
    }

    public final void setDeviceSettingsFrom() {
        this.from = "DeviceSettingsActivity";
    }

    // Adds FLAG_ACTIVITY_NEW_TASK.
    public final void setNewTask() {
        // Unlike AnimalStation.setNewTaskFlags, this adds only the new-task flag and does not
        // clear the existing task.
        super.addFlags(268435456);
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
