/*
 * After the image at url loads as a bitmap, the bitmap, url, promise and this callback are handed
 * to a HandoffTask run on the shared pool executor. A load failure resolves an error envelope with
 * code 0.
 */
package com.oblenor.app.react.api;

import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;

import loader.ErrorListener;
import app.support.AppInfo;

public final class SavePhotoCallback extends ErrorListener {
    public final SavePhotoReactJsBridgeApi api;
    public final Promise promise;
    public final String url;


    public SavePhotoCallback(SavePhotoReactJsBridgeApi api, Promise promise, String url) {
        this.api = api;
        this.promise = promise;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        super.onLoadingComplete(bitmap);
        LogUtil.d("onLoadingComplete resource:{}", bitmap);
        // Runs on a pool thread, so this load callback returns without waiting for the task.
        AppInfo.getExecutors().poolExecutor.execute(
                new com.google.android.exoplayer2.source.HandoffTask(this, promise, bitmap, url, 4));
    }

    @Override
    public void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        String result = api.createError(0, e.getMessage());
        api.promiseResolve(promise, result);
    }
}
