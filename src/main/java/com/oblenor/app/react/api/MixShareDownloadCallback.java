/*
 * Finishes a share whose foreground is a URL. The downloaded file is decoded and run through
 * processForeground, then shared with the stored background bitmap using the owner's api, activity
 * and params.
 */
package com.oblenor.app.react.api;

import android.graphics.Bitmap;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils2;

import java.io.File;

import app.download.DownloadCallback;

public final class MixShareDownloadCallback extends DownloadCallback {
    public final MixShareBitmapCallback owner;
    public final Bitmap bitmap;

    public MixShareDownloadCallback(MixShareBitmapCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(String imageUri, File targetFile) {
        LogUtil.d("url:{} file:{}", imageUri, targetFile);
        LogUtil.d("onLoadingComplete resource:{}", bitmap);
        Bitmap foregroundBitmap = BitmapUtils2.getBitmap(targetFile);
        Bitmap maskBitmap = BitmapUtils2.processForeground(foregroundBitmap);
        MixShareReactJsBridgeApi.runRealShare(owner.api, owner.activity, maskBitmap, bitmap, owner.params);
    }

    @Override
    public void onError(String imageUri, Exception error) {
        LogUtil.e("url:{} error:{}", imageUri, error);
        // Reports a fixed message; the exception only goes to the log.
        owner.api.onShareError("mix error download fault");
    }
}
