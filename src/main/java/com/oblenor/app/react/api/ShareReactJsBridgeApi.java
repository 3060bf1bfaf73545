/*
 * Starts a share from JS through ShareHelper and reports how it ended. readActionReact stores the
 * promise, shows loading, and builds a ShareContent from the JSON fields. It then picks a scene
 * from platform and a ShareHelper method from shareType, setting hasShare before handing off. The
 * outcome arrives through onShareSuccess, onShareCancel or onShareError. Each of these clears
 * hasShare, resolves the stored promise and hides loading. If the window regains focus while
 * hasShare is still set, the share is resolved as a "share cancel" error.
 */
package com.oblenor.app.react.api;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.entity.ShareContent;
import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.Base64Utils;
import com.oblenor.lib.utils.BitmapUtils;
import com.oblenor.lib.utils.StringUtils;

import app.link.LinkParams;
import share.ShareHelper;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShareReactJsBridgeApi extends BaseReactJsBridgeApi implements WeChatShareEvent {

    /**
     * True from the hand-off to ShareHelper until a result callback or the focus check clears it.
     * This keeps a result from being reported twice through the focus path.
     */
    private boolean hasShare = false;

    /**
     * Weak; pendingPromise keeps the promise alive until a share result arrives.
     */
    protected WeakReference<Promise> weakPromise;
    private Promise pendingPromise;

    /**
     * Shared by onShareError and the focus fallback. It still clears the flag and hides loading
     * when no promise is stored or the reference has been cleared.
     */
    private void realShareError(String string) {
        LogUtil.d("onShareError:{}", string);
        hasShare = false;
        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            if (null != promise) {
                promiseResolve(promise, createError(0, string));
            }
        }
        hideLoading();
    }

    /**
     * Cancellation is reported as an error result with the message "user cancel", not as a
     * separate success state.
     */
    @Override
    public void onShareCancel() {
        hasShare = false;
        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            if (null != promise) {
                promiseResolve(promise, createError(0, "user cancel"));

            }
        }
        hideLoading();
    }

    @Override
    public void onShareError(String data) {
        LogUtil.d("onShareError:{}", data);
        realShareError(data);
    }

    @Override
    public void onShareSuccess() {
        LogUtil.d("onShareSuccess");
        hasShare = false;
        if (null != weakPromise) {
            Promise promise = weakPromise.get();
            if (null != promise) {
                promiseResolve(promise, createResult(true, ""));

            }
        }
        hideLoading();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        // Focus returning while hasShare is still true means no result callback has arrived yet,
        // so the share is closed out as a cancel error.
        if (hasFocus) {
            if (hasShare) {
                realShareError("share cancel");
            }
        }
    }

    @Override
    public void readActionReact(Activity activity, LinkParams linkParams, final Promise promise) throws Exception {
        String params = linkParams.getParams();
        LogUtil.d("activity:{} entity:{} params:{}", activity, linkParams, params);
        // Returns before storing a promise or showing loading, so an empty call gets no answer.
        if (StringUtils.isEmpty(params)) {
            return;
        }
        pendingPromise = promise;
        weakPromise = new WeakReference<Promise>(promise);
        try {
            // Every path below hides loading again: through onShareError on failure, and through
            // the hideLoading call at the end of the method.
            showLoading();
            JSONObject jsonObject = new JSONObject(params);
            String platform = jsonObject.optString("platform", "");
            String shareType = jsonObject.optString("shareType", "");
            String title = jsonObject.optString("title", "");
            String content = jsonObject.optString("content", "");
            String webUrl = jsonObject.optString("webUrl", "");
            // The "imageUrl" value is kept under the name imageBitmap and later set as the bitmap
            // image path.
            String imageBitmap = jsonObject.optString("imageUrl", "");
            byte[] bitmap = null;
            // "imageBitmap" wins when both image fields are present. With neither, bitmap stays
            // null and no image bytes are set.
            if (jsonObject.has("imageBitmap")) {
                String imageBitmapX = jsonObject.optString("imageBitmap", "");
                bitmap = BitmapUtils.toBytes(imageBitmapX);
            } else if (jsonObject.has("image2Base64")) {
                String imageBitmapX = jsonObject.optString("image2Base64", "");
                bitmap = Base64Utils.decode(imageBitmapX);
            }
            String videoUrl = jsonObject.optString("videoUrl", "");
            String thumbUrl = jsonObject.optString("thumbUrl", "");
            String liteUsername = jsonObject.optString("liteUsername", "");
            String litePath = jsonObject.optString("litePath", "");
            String liteType = jsonObject.optString("liteType", "");

            ShareContent shareContent = new ShareContent();
            // Only "wxt" and "wxs" are accepted, setting scene 1 and 0. Anything else resolves an
            // error and returns before any share starts.
            switch (platform) {
                case "wxt":
                    shareContent.setScene(1);
                    break;
                case "wxs":
                    shareContent.setScene(0);
                    break;
                default:
                    // onShareError resolves the promise stored in weakPromise at the start of
                    // this method.
                    onShareError("platform no found");
                    return;
            }
            shareContent.setTitle(title);
            shareContent.setText(content);
            shareContent.setWebPage(webUrl);
            if (null != bitmap) {
                shareContent.setBitmapImage(bitmap);
            }
            shareContent.setBitmapImagePath(imageBitmap);
            shareContent.setThumbUrl(thumbUrl);

            switch (shareType) {
                case "text":
                    //纯文字
                    hasShare = true;
                    ShareHelper.shareText(activity, shareContent);
                    break;
                case "image":
                    //图片分享
                    hasShare = true;
                    ShareHelper.shareImage(activity, shareContent);
                    break;
                case "webpage":
                    //分享网页
                    hasShare = true;
                    ShareHelper.shareWebpage(activity, shareContent);
                    break;
                case "video":
                    //分享视频
                    shareContent.setVideoPath(videoUrl);
                    hasShare = true;
                    ShareHelper.shareVideo(activity, shareContent);
                    break;
                case "lite":
                    //分享小程序
                    shareContent.setMpUserName(liteUsername);
                    shareContent.setMpPath(litePath);
                    // A non-numeric liteType makes parseInt throw NumberFormatException, which the
                    // catch below reports through onShareError.
                    if (!StringUtils.isEmpty(liteType)) {
                        shareContent.setMpType(Integer.parseInt(liteType));
                    }
                    hasShare = true;
                    ShareHelper.shareMiniProgram(activity, shareContent);
                    break;
                default:
                    // An unknown shareType resolves an error while hasShare is still false, so the
                    // focus check will not report a second result.
                    onShareError("shareType no found");
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            // If ShareHelper threw after hasShare was set, onShareError clears the flag again.
            onShareError(e.getMessage());
        }
        // Loading is hidden as soon as the share is handed off, not when its result arrives.
        hideLoading();
    }
}
