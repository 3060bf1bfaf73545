/*
 * Passes the gallery picker's result to a web page: picked items become TypedFiles uploaded
 * through the picker API, which answers the page afterwards, while cancel and failure answer it at
 * once.
 */
package app.jsbridge;

import android.net.Uri;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.feature.web.repository.bridge.ImagePickerJsBridgeApi;
import com.oblenor.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import app.support.LoadCallback;

/**
 * The pictures picked for the page are uploaded; a cancel or a failure is answered to the page at
 * once.
 */
public final class PickerCallback implements LoadCallback {
    public final ImagePickerJsBridgeApi api;
    public final BaseCompatActivity activity;
    public final JsResult2 result;

    public PickerCallback(ImagePickerJsBridgeApi api, BaseCompatActivity activity, JsResult2 result) {
        this.api = api;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess(ArrayList uris) {
        LogUtil.d("picked:{}", uris);
        LinkedList<TypedFile> files = new LinkedList<>();
        // The list is raw, so each element is cast to Uri and any other element throws
        // ClassCastException here. The Uri's string form becomes the file url, whereas
        // CameraCallback uses a file path.
        for (Object uri : uris) {
            TypedFile file = new TypedFile();
            file.setUrl(((Uri) uri).toString());
            files.add(file);
        }
        api.uploadImages(files, activity, result);
    }

    @Override
    public void onCancel() {
        // Cancel replies with code 1; failure replies with code 0 and the exception message.
        result.sendResult(activity, api.jsInterface, api.flag, JsResult2.errorJson(1, "photo picker cancel"));
    }

    @Override
    public void onFailure(Exception e) {
        LogUtil.e("picker error:{}", e);
        result.sendResult(activity, api.jsInterface, api.flag, JsResult2.errorJson(0, e.getMessage()));
    }
}
