/*
 * Passes the camera crop result back to a web page: a captured photo goes to the picker API's
 * upload, which answers the page later, while cancel and error answer it directly through the same
 * result, interface name and flag.
 */
package app.jsbridge;

import android.net.Uri;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.feature.web.repository.bridge.ImagePickerJsBridgeApi;
import com.oblenor.lib.log.LogUtil;

import java.util.LinkedList;

import app.support.CropCallback;

/**
 * The photo taken for the page is uploaded; a cancel or a failure is answered to the page at once.
 */
public final class CameraCallback implements CropCallback {
    public final ImagePickerJsBridgeApi api;
    public final BaseCompatActivity activity;
    public final JsResult2 result;

    public CameraCallback(ImagePickerJsBridgeApi api, BaseCompatActivity activity, JsResult2 result) {
        this.api = api;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess(Uri imageUri, String path) {
        LogUtil.d("camera path:{} uri:{}", path, imageUri);
        // Only the file path is uploaded, as a one-item list; imageUri is only logged.
        TypedFile file = new TypedFile();
        file.setUrl(path);
        LinkedList<TypedFile> files = new LinkedList<>();
        files.add(file);
        api.uploadImages(files, activity, result);
    }

    @Override
    public void onCancel() {
        // Cancel replies with error code 1; an error replies with code 0 and the exception's
        // message.
        result.sendResult(activity, api.jsInterface, api.flag, JsResult2.errorJson(1, "photo camera cancel"));
    }

    @Override
    public void onError(Exception e) {
        LogUtil.e("camera error:{}", e);
        result.sendResult(activity, api.jsInterface, api.flag, JsResult2.errorJson(0, e.getMessage()));
    }
}
