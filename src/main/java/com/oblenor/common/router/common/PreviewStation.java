/*
 * Holds an image list and a start index, round-tripping both through a Bundle after the base
 * fields. It also fills them from a URI whose JSON may carry an "images" array.
 */
package com.oblenor.common.router.common;

import app.station.parcel.PreviewStationCreator;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblenor.common.router.BaseStation;

import java.util.ArrayList;

import org.json.JSONArray;

import params.UriParamReader;

/**
 * 预览站
 */
public class PreviewStation extends BaseStation {

    public static final Parcelable.Creator CREATOR = new PreviewStationCreator();
    public ArrayList<String> images;
    public int position = 0;

    @Override
    public final void saveToBundle(Bundle bundle) {
        super.saveToBundle(bundle);
        //写入参数
        bundle.putStringArrayList("images", this.images);
        bundle.putInt("position", this.position);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        //恢复参数
        this.images = bundle.getStringArrayList("images");
        // A missing "images" key restores null, while a missing "position" keeps the current
        // index, 0 by default.
        this.position = bundle.getInt("position", this.position);
    }

    @Override
    public final void parseUri(Uri uri, UriParamReader reader) {
        super.parseUri(uri, reader);
        //读取参数
        ArrayList<String> images = this.images;
        // 只有非空数组才替换原列表，空字符串项被跳过
        JSONArray array = reader.json.optJSONArray("images");
        if (array != null && array.length() > 0) {
            // Example: ["a","","b"] yields [a, b]. ["",""] yields an empty list that still
            // replaces the old one, since only the array's length is tested.
            images = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i, "");
                if (item.length() > 0) {
                    images.add(item);
                }
            }
        }
        this.images = images;
        // The reader takes the current value before the key here, the reverse of getBoolean and
        // getString elsewhere.
        this.position = reader.getInt(this.position, "position");
    }
}
