/*
 * Holds navigation state for a tutorial page: a product model, a step number, a completed flag,
 * the next step and a debug flag. All five fields are written to a Bundle, read back from it and
 * read from a URI under keys equal to their names, so adding a field means changing all three
 * methods. Defaults are model "catta", step 1, completed false, nextStep empty and debug false.
 * Only model, step and nextStep have setters.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.GuideStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 教程页
 */
public class GuideStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new GuideStationCreator();

    /**
     * 产品型号，默认catta
     */
    public String model = "catta";
    /**
     * 教程步骤，默认1
     */
    public int step = 1;
    /**
     * 是否已完成
     */
    public boolean completed = false;
    /**
     * 下一步
     */
    public String nextStep = "";
    public boolean debug = false;

    public GuideStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putString("model", model);
        outState.putInt("step", step);
        outState.putBoolean("completed", completed);
        outState.putString("nextStep", nextStep);
        outState.putBoolean("debug", debug);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        model = bundle.getString("model", model);
        // getInt returns the passed default when "step" is absent, so a bundle without it keeps
        // the current step, which is 1 on a fresh instance.
        step = bundle.getInt("step", step);
        completed = bundle.getBoolean("completed", completed);
        nextStep = bundle.getString("nextStep", nextStep);
        debug = bundle.getBoolean("debug", debug);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        model = reader.readString("model", model);
        // readInt takes the fallback first and the key second, like readLong and unlike readString
        // and readBoolean.
        step = reader.readInt(step, "step");
        completed = reader.readBoolean("completed", completed);
        nextStep = reader.readString("nextStep", nextStep);
        debug = reader.readBoolean("debug", debug);
    }

    /**
     * set method for {@link #model}
     *
     * @param model
     */
    public final void setModel(String model) {
        this.model = model;
    }

    /**
     * set method for {@link #step}
     *
     * @param step
     */
    public final void setStep(int step) {
        this.step = step;
    }

    /**
     * set method for {@link #nextStep}
     *
     * @param nextStep
     */
    public final void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
}
