/*
 * Observes an image upload and answers the page once. On success the uploaded result is wrapped as
 * {"list": [...]}; every failure, including one while building that answer, is sent as error code
 * 0.
 */
package app.jsbridge;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.feature.web.repository.bridge.ImagePickerJsBridgeApi;
import com.oblenor.lib.log.LogUtil;

import org.json.JSONObject;

import java.util.List;

import app.network.DefaultObserver;
import app.support.AppInfo;

/**
 * Answers the page with the uploaded pictures (as "list"), or with the upload error.
 */
public final class UploadCallback extends DefaultObserver {
    public final ImagePickerJsBridgeApi api;
    public final List<TypedFile> files;
    public final JsResult2 result;
    public final BaseCompatActivity activity;

    public UploadCallback(ImagePickerJsBridgeApi api, List<TypedFile> files, JsResult2 result, BaseCompatActivity activity) {
        this.api = api;
        this.files = files;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public void onNextHook(Object uploaded) {
        try {
            JSONObject json = new JSONObject();
            // The Gson text must be a JSON array, or JSONArray throws and the page gets an error
            // instead.
            json.put("list", new org.json.JSONArray(AppInfo.getGson().toJson(uploaded)));
            result.sendResult(activity, api.jsInterface, api.flag, JsResult2.successJson(json.toString()));
        } catch (Exception e) {
            onErrorHook(e);
        }
    }

    @Override
    public void onErrorHook(Throwable e) {
        // files is used only in this log line.
        LogUtil.e("upload {} error:{}", files, e);
        result.sendResult(activity, api.jsInterface, api.flag, JsResult2.errorJson(0, e.getMessage()));
    }
}
