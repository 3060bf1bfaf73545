/*
 * Does the same two-step load as the photo mix but ends in runRealShare with the activity instead
 * of a promise. After the background bitmap loads, a URL foreground is downloaded through
 * MixShareDownloadCallback and any other value is decoded as hex. All errors are reported through
 * the api's onShareError.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import app.download.DownloadManager2;
import app.download.DownloadRequest;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils;
import com.oblenor.lib.utils.BitmapUtils2;

import org.json.JSONObject;

import loader.ErrorListener;

public final class MixShareBitmapCallback extends ErrorListener {
    public final MixShareReactJsBridgeApi api;
    public final JSONObject params;
    public final Activity activity;

    public MixShareBitmapCallback(MixShareReactJsBridgeApi api, JSONObject params, Activity activity) {
        this.api = api;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        super.onLoadingComplete(bitmap);
        LogUtil.d("onLoadingComplete resource:{}", bitmap);
        try {
            String foregroundStr = params.optString("foreground", "");
            // An empty or missing foreground is not a URL, so it takes the hex branch.
            if (URLUtil.isHttpUrl(foregroundStr) || URLUtil.isHttpsUrl(foregroundStr)) {
                LogUtil.d("foregroundUrl:{}", foregroundStr);
                DownloadRequest request = new DownloadRequest();
                request.url = foregroundStr;
                DownloadManager2.getInstance().download(request, new MixShareDownloadCallback(this, bitmap), null);
            } else {
                LogUtil.d("foregroundHexString:{}", foregroundStr);
                Bitmap boldBitmap = BitmapUtils2.processForeground(BitmapUtils2.decodeBitmap(BitmapUtils.decodeHex(foregroundStr)));
                MixShareReactJsBridgeApi.runRealShare(api, activity, boldBitmap, bitmap, params);
            }
        } catch (Exception e) {
            // Covers decode and processing failures on the hex path only; download failures arrive
            // in MixShareDownloadCallback.onError.
            api.onShareError(e.getMessage());
        }
    }

    @Override
    public void onLoadingFailed(Exception e) {
        super.onLoadingFailed(e);
        api.onShareError(e.getMessage());
    }
}
