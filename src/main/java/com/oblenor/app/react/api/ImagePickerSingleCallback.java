/*
 * Handles one picked and cropped image the same way the multi-pick callback handles several. With
 * no action, the single Uri is shown locally; otherwise it is wrapped in a one-item TypedFile list
 * and uploaded. cropFormat is not used. Errors resolve code 4 and a cancel resolves code 1.
 */
package com.oblenor.app.react.api;

import android.net.Uri;

import app.support.CropCallback;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public final class ImagePickerSingleCallback implements CropCallback {
    public final ImagePickerReactJsBridgeApi api;
    public final Promise promise;

    public ImagePickerSingleCallback(ImagePickerReactJsBridgeApi api, Promise promise) {
        this.api = api;
        this.promise = promise;
    }

    @Override
    public void onSuccess(final Uri resultUri, final String cropFormat) {
        if (StringUtils.isEmpty(ImagePickerReactJsBridgeApi.getAction(api))) {
            // Wrapped in a list so both paths reuse the list-based showLocalImages and
            // uploadImageList.
            List<Uri> uriList = new LinkedList<>();
            uriList.add(resultUri);
            ImagePickerReactJsBridgeApi.showLocalImages(api, uriList, promise);
        } else {
            List resultList = new LinkedList<>();
            // Only the url is set here, while the multi-pick path builds each entry with
            // newImageEntity.
            TypedFile result = new TypedFile();
            result.setUrl(resultUri.toString());
            resultList.add(result);
            ImagePickerReactJsBridgeApi.uploadImageList(api, resultList, promise);
        }
    }

    @Override
    public void onError(final Exception throwable) {
        LogUtil.e("onError:{}", throwable.getMessage());
        // Picker and crop errors use code 4. A cancel is answered with code 1, as the web page's
        // camera answers it.
        String result = api.createError(4, throwable.getMessage());
        api.promiseResolve(promise, result);
    }

    @Override
    public void onCancel() {
        LogUtil.d("onCancel");
        String result = api.createError(1, "photo camera cancel");
        api.promiseResolve(promise, result);
    }
}
