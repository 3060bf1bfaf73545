/*
 * Second step of a photo mix. Once the background bitmap has loaded, the "foreground" parameter is
 * turned into a bitmap and handed with it to runRealMix, which answers the promise. An http or
 * https foreground is downloaded first and finished in MixPhotoDownloadCallback. Any other value
 * is decoded as hex image bytes right here. Load failures and exceptions on this path resolve an
 * error envelope with code 0.
 */
package com.oblenor.app.react.api;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import app.download.DownloadManager2;
import app.download.DownloadRequest;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils;
import com.oblenor.lib.utils.BitmapUtils2;

import org.json.JSONObject;

import loader.ErrorListener;

public final class MixPhotoBitmapCallback extends ErrorListener {
    public final MixPhotoReactJsBridgeApi api;
    public final JSONObject params;
    public final Promise promise;

    public MixPhotoBitmapCallback(MixPhotoReactJsBridgeApi api, JSONObject params, Promise promise) {
        this.api = api;
        this.params = params;
        this.promise = promise;
    }

    @Override
    public void onLoadingComplete(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        super.onLoadingComplete(bitmap);
        LogUtil.d("onLoadingComplete resource:{}", bitmap);
        try {
            String foregroundStr = params.optString("foreground", "");
            // A missing foreground becomes "", which is not a URL, so it goes to the hex branch.
            if (URLUtil.isHttpUrl(foregroundStr) || URLUtil.isHttpsUrl(foregroundStr)) {
                LogUtil.d("foregroundUrl:{}", foregroundStr);
                DownloadRequest request = new DownloadRequest();
                request.url = foregroundStr;
                // The download finishes later, so its errors are answered by
                // MixPhotoDownloadCallback and not by this catch.
                DownloadManager2.getInstance().download(request, new MixPhotoDownloadCallback(this, bitmap), null);
            } else {
                LogUtil.d("foregroundHexString:{}", foregroundStr);
                Bitmap boldBitmap = BitmapUtils2.processForeground(BitmapUtils2.decodeBitmap(BitmapUtils.decodeHex(foregroundStr)));
                MixPhotoReactJsBridgeApi.runRealMix(api, promise, boldBitmap, bitmap, params);
            }
        } catch (Exception e) {
            String result = api.createError(0, e.getMessage());
            api.promiseResolve(promise, result);
        }
    }

    @Override
    public void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        String result = api.createError(0, e.getMessage());
        api.promiseResolve(promise, result);
    }
}
