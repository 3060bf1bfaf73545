/*
 * Exposes RNAutoWinnerRecycleView to React Native under "UNPCarouseView" and turns its three props
 * into calls on the view.
 */
package com.oblenor.app.react.winner;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

import viewutil.WinnerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: View Manager
 */

public class ReactWinnerInfoManager extends ViewGroupManager<RNAutoWinnerRecycleView> {
    private static final String MANAGER_NAME = "UNPCarouseView";

    @Override
    public String getName() {
        return MANAGER_NAME;
    }

    @Override
    public RNAutoWinnerRecycleView createViewInstance(ThemedReactContext reactContext) {
        return new RNAutoWinnerRecycleView(reactContext);
    }

    @ReactProp(name = "dataList")
    public void setData(RNAutoWinnerRecycleView carouselView, String dataList) {
        ArrayList<WinnerInfo> infos = new ArrayList<>();
        // Rows parsed before a JSONException are kept: if the third object lacks "title", the
        // first two are shown. A string that is not a JSON array yields an empty list.
        try {
            JSONArray jsonArray = new JSONArray(dataList);
            for (int i = 0; i < jsonArray.length(); i++) {
                WinnerInfo info;
                JSONObject obj = jsonArray.getJSONObject(i);
                info = new WinnerInfo(obj.getString("title"), obj.getString("imageUrl"));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always called, even with an empty list, which sets the row count to 0.
        carouselView.setData(infos);
    }

    @ReactProp(name="type")
    public void setType(RNAutoWinnerRecycleView carouselView, int type) {
        carouselView.setType(type);
    }

    @ReactProp(name="autoScrollTimeInterval")
    public void setAutoInterval(RNAutoWinnerRecycleView carouseView, float time) {
        // The float is cut to whole seconds: 1.5 becomes 1, giving 1000 ms, and 0.5 becomes 0.
        carouseView.setAutoInterval((long) time);
    }

}
