/*
 * Saves an image from JS to a file. The image comes from a Base64 string in "byte", or, when that
 * is empty, from loading "url" as a bitmap through ImageLoader. Base64 input is decoded in a task
 * on the shared pool executor, and the bitmap is saved in a second pool task. On the URL path, the
 * loaded bitmap goes to SavePhotoCallback, which can reach the private save logic through the
 * static saveImage. saveImageBitmap resolves success only when a file comes back.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.Base64Utils;
import com.oblenor.lib.utils.BitmapUtils2;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;
import app.image2.ImageLoader;
import app.image2.ImageSource;
import app.support.AppInfo;

import java.io.File;

import org.json.JSONObject;

public class SavePhotoReactJsBridgeApi extends BaseReactJsBridgeApi {

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        LogUtil.d("activity:{} entity:{} params:{}", activity, linkParams, params);
        // With empty params the method returns and the promise is never resolved.
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String imageBytes = jsonObject.optString("byte", "");
                String url = jsonObject.optString("url", "");
                String type = jsonObject.optString("type", "");
                LogUtil.d("length:{} byte:{}", imageBytes.length(), imageBytes);
                LogUtil.d("url:{}", url);
                LogUtil.d("type:{}", type);
                // "byte" takes priority; url is used only when no Base64 data is given.
                if (StringUtils.isEmpty(imageBytes)) {
                    ImageLoader.fromActivity(activity)
                            .asBitmap()
                            .load(new ImageSource(url).
                                    resolveSource())
                            .listener(new SavePhotoCallback(this, promise, type))
                            .submit();
                } else {
                    // Decoding runs off the calling thread. Its failures are caught inside
                    // decodeAndSave, not by the catch below.
                    AppInfo.getExecutors().poolExecutor.execute(() -> decodeAndSave(imageBytes, promise, type));
                }
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
                promiseResolve(promise, createError(0, e.getMessage()));
            }
        }
    }

    private void decodeAndSave(String imageBytes, Promise promise, String type) {
        try {
            byte[] bytes = Base64Utils.decode(imageBytes);
            Bitmap bitmap = BitmapUtils2.decodeBytes(bytes);
            // A null bitmap means the bytes did not decode to an image, so an error is resolved
            // and nothing is saved.
            if (null == bitmap) {
                promiseResolve(promise, createError(0, "bytes to bitmap error"));
            } else {
                // Saving is queued as a separate pool task instead of running inline after
                // decoding.
                AppInfo.getExecutors().poolExecutor.execute(() -> saveBitmap(promise, bitmap, type));
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            promiseResolve(promise, createError(0, e.getMessage()));
        }
    }

    private void saveBitmap(Promise promise, Bitmap resource, String type) {
        saveImageBitmap(promise, resource, type);
    }

    /**
     * Static entry point for code that holds an instance, giving it access to the private
     * saveImageBitmap.
     */
    public static void saveImage(SavePhotoReactJsBridgeApi api, Promise promise, Bitmap resource, String type) {
        api.saveImageBitmap(promise, resource, type);
    }

    /**
     * 保存图片
     */
    private void saveImageBitmap(Promise promise, Bitmap resource, String type) {
        LogUtil.d("resource:{} type:{}", resource, type);
        // Also covers a bitmap that failed to load on the URL path.
        if (null == resource) {
            promiseResolve(promise, createError(0, "save fail error bitmap"));
            return;
        }
        File file = null;
        // The type is matched exactly, so "png" and "webp" pick those formats, and anything else,
        // including "PNG" or an empty type, is saved as JPEG.
        if ("png".equals(type)) {
            file = BitmapUtils2.saveToFile(resource, Bitmap.CompressFormat.PNG);
        } else if ("webp".equals(type)) {
            file = BitmapUtils2.saveToFile(resource, Bitmap.CompressFormat.WEBP);
        } else {
            file = BitmapUtils2.saveToFile(resource, Bitmap.CompressFormat.JPEG);
        }
        LogUtil.d("save file:{}", file);
        // A null file from saveToFile is the only failure signal this method checks.
        if (null != file) {
            promiseResolve(promise, createResult(true, ""));
        } else {
            promiseResolve(promise, createError(0, "save fail"));
        }
    }
}
