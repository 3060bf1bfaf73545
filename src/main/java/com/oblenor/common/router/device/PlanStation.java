/*
 * Carries an edit flag, an edit position and a day-of-week number for a plan screen, copied to and
 * from a Bundle and read from URI parameters under the same names. All start at false or 0, and
 * each read passes the current value as its fallback, so a Bundle missing a key leaves that field
 * unchanged.
 */
package com.oblenor.common.router.device;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.parcel.PlanStationCreator;

import com.oblenor.common.router.BaseStation;

import params.UriParamReader;

/**
 * @Description 站点： 计划页面
 */
public class PlanStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new PlanStationCreator();

    /**
     * 是否编辑
     */
    public boolean edit = false;


    /**
     * 编辑位置
     */
    public int editPosition = 0;


    /**
     * 星期几
     */
    public int dayOfWeek = 0;

    public PlanStation() {
    }

    @Override
    public final void saveToBundle(Bundle outState) {
        super.saveToBundle(outState);
        outState.putBoolean("edit", edit);
        outState.putInt("editPosition", editPosition);
        outState.putInt("dayOfWeek", dayOfWeek);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        edit = bundle.getBoolean("edit", edit);
        editPosition = bundle.getInt("editPosition", editPosition);
        dayOfWeek = bundle.getInt("dayOfWeek", dayOfWeek);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        edit = reader.readBoolean("edit", edit);
        // Keys are matched by exact string, so "editPosition" here must equal the one used in
        // saveToBundle.
        editPosition = reader.readInt(editPosition,"editPosition");
        dayOfWeek = reader.readInt(dayOfWeek, "dayOfWeek");
    }
}
