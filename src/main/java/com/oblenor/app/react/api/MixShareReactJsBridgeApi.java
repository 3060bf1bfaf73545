/*
 * Builds the same overlaid image as the photo mix bridge but shares it instead of returning it,
 * then reports the outcome on the stored promise. readActionReact saves the promise and starts the
 * background load. MixShareBitmapCallback then calls runRealShare, which composes and compresses
 * the image and hands it to ShareHelper. The success, cancel and error callbacks each clear
 * hasShare, resolve the promise if it is still held and hide the loading indicator. hasShare also
 * lets a return of window focus count as a cancel when no callback has arrived.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.entity.ShareContent;
import com.oblenor.common.event.WeChatShareEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils2;
import com.oblenor.lib.utils.StringUtils;

import app.image2.ImageLoader;
import app.image2.ImageSource;
import app.link.LinkParams;
import app.support.MediaUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import share.ShareHelper;

import org.json.JSONObject;

public class MixShareReactJsBridgeApi extends BaseReactJsBridgeApi implements WeChatShareEvent {

	protected WeakReference<Promise> weakPromise;
	/**
	 * Strong reference that keeps the promise in weakPromise alive until a share result arrives.
	 */
	private Promise pendingPromise;
	/**
	 * Set just before the share opens; while it is true, regaining window focus resolves "share
	 * cancel".
	 */
	private boolean hasShare = false;

	public static void runRealShare(MixShareReactJsBridgeApi api, Activity activity, Bitmap foreground, Bitmap background, JSONObject data) {
		api.realShare(activity, foreground, background, data);
	}

	private void realShare(Activity activity, Bitmap foreground, Bitmap background, JSONObject data) {
		LogUtil.d("params:{} foreground:{} background:{}", data, foreground, background);
		if (foreground != null && background != null) {
			Bitmap mixBitmap = MediaUtils.overlayBitmap(foreground, background, 0, 40);
			byte[] transform = BitmapUtils2.compress(mixBitmap, Bitmap.CompressFormat.JPEG, 100);
			if (transform != null) {
				LogUtil.d("bitmap size:{}", transform.length);
				String title = data.optString("title", "");
				String content = data.optString("content", "");
				String platform = data.optString("platform", "");
				LogUtil.d("title:{} content:{} ", title, content);
				LogUtil.d("direction:{}", data.optInt("direction", 0));
				ShareContent mContent = new ShareContent();
				// Platform "wxs" selects scene 0, and every other value, including empty, selects
				// scene 1.
				if (Objects.equals(platform, "wxs")) {
					mContent.setScene(0);
				} else {
					mContent.setScene(1);
				}
				mContent.setTitle(title);
				mContent.setText(content);
				mContent.setBitmapImage(transform);
				// Set before hideLoading and shareImage, so the focus return after leaving the app
				// is recognised as part of this share.
				hasShare = true;
				hideLoading();
				ShareHelper.shareImage(activity, mContent);
				return;
			}
		}

		// Missing bitmaps or failed compression take the same path as a share error.
		onShareError("mix error");
	}

	/**
	 * Shared by onShareError and the focus check. The promise is resolved only if the weak
	 * reference still holds it.
	 */
	private void realShareError(String errorMessage) {
		LogUtil.d("onShareError:{}", errorMessage);
		hasShare = false;
		if (weakPromise != null) {
			Promise promise = weakPromise.get();
			if (promise != null) {
				promiseResolve(promise, createError(0, errorMessage));
			}
		}
		hideLoading();
	}

	@Override
	public void onShareCancel() {
		hasShare = false;
		if (weakPromise != null) {
			Promise promise = weakPromise.get();
			if (promise != null) {
				promiseResolve(promise, createError(0, "user cancel"));
			}
		}
		hideLoading();
	}

	@Override
	public void onShareError(String errorMessage) {
		LogUtil.d("onShareError:{}", errorMessage);
		realShareError(errorMessage);
	}

	@Override
	public void onShareSuccess() {
		LogUtil.d("onShareSuccess");
		hasShare = false;
		if (weakPromise != null) {
			Promise promise = weakPromise.get();
			if (promise != null) {
				promiseResolve(promise, createResult(true, ""));
			}
		}
		hideLoading();
	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		super.onWindowFocusChanged(activity, hasFocus);
		// When the user comes back while a share is still marked open and no callback has cleared
		// it, the share is treated as cancelled.
		if (hasFocus && hasShare) {
			realShareError("share cancel");
		}
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		LogUtil.d("activity:{} entity:{} params:{}", activity, entity, params);
		// Empty params return before the promise is stored, so nothing is resolved.
		if (StringUtils.isEmpty(params)) {
			return;
		}
		pendingPromise = promise;
		weakPromise = new WeakReference<>(promise);
		try {
			JSONObject jsonObject = new JSONObject(params);
			LogUtil.json(jsonObject);
			String backgroundUrl = jsonObject.optString("backgroundUrl", "");
			// Same webp rule as the photo mix bridge: a "cdn" URL not ending in webp gets the
			// format query appended.
			if (backgroundUrl.contains("cdn") && !backgroundUrl.endsWith("webp")) {
				backgroundUrl += "?x-oss-process=image/format,webp";
			}
			LogUtil.d("backgroundUrl:{}", backgroundUrl);
			ImageLoader.fromActivity(activity).asBitmap()
					.load(new ImageSource(backgroundUrl).resolveSource())
					.addListener(new MixShareBitmapCallback(this, jsonObject, activity))
					.submit();
		} catch (Exception e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}
}
