/*
 * Finishes a photo mix whose foreground is a URL. The downloaded file is decoded and passed
 * through processForeground. It is then mixed over the background bitmap kept from
 * MixPhotoBitmapCallback, using the owner's api, promise and params.
 */
package com.oblenor.app.react.api;

import android.graphics.Bitmap;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils2;

import java.io.File;

import app.download.DownloadCallback;

public final class MixPhotoDownloadCallback extends DownloadCallback {
    public final MixPhotoBitmapCallback owner;
    public final Bitmap bitmap;

    public MixPhotoDownloadCallback(MixPhotoBitmapCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onSuccess(String imageUri, File targetFile) {
        LogUtil.d("url:{} file:{}", imageUri, targetFile);
        LogUtil.d("onLoadingComplete resource:{}", bitmap);
        Bitmap foregroundBitmap = BitmapUtils2.getBitmap(targetFile);
        Bitmap maskBitmap = BitmapUtils2.processForeground(foregroundBitmap);
        MixPhotoReactJsBridgeApi.runRealMix(owner.api, owner.promise, maskBitmap, bitmap, owner.params);
    }

    @Override
    public void onError(String imageUri, Exception error) {
        LogUtil.e("url:{} error:{}", imageUri, error);
        // Download errors reply with this fixed message instead of the exception text; the error
        // itself only goes to the log.
        String result = owner.api.createError(0, "mix error download fault");
        owner.api.promiseResolve(owner.promise, result);
    }
}
