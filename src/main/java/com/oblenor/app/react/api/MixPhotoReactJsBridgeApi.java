/*
 * Overlays a foreground bitmap on a downloaded background and hands the result back to React as
 * base64 JPEG. readActionReact parses the params, adjusts the background URL and starts an async
 * bitmap load. MixPhotoBitmapCallback then calls runRealMix with both bitmaps, and realMix
 * overlays, compresses and resolves the promise.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Promise;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.BitmapUtils;
import com.oblenor.lib.utils.BitmapUtils2;
import com.oblenor.lib.utils.StringUtils;

import app.image2.ImageLoader;
import app.image2.ImageSource;
import app.link.LinkParams;
import app.support.MediaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPhotoReactJsBridgeApi extends BaseReactJsBridgeApi {

	/**
	 * Static entry point for the callback class, which cannot call the private realMix directly.
	 */
	public static void runRealMix(MixPhotoReactJsBridgeApi api, Promise promise, Bitmap foreground, Bitmap background, JSONObject data) {
		api.realMix(promise, foreground, background, data);
	}

	private void realMix(Promise promise, Bitmap foreground, Bitmap background, JSONObject data) {
		LogUtil.d("params:{} foreground:{} background:{}", data, foreground, background);
		if (foreground != null && background != null) {
			// The offsets 0 and 40 go to overlayBitmap as given. JPEG quality 100 keeps full
			// quality at the cost of size.
			Bitmap mixBitmap = MediaUtils.overlayBitmap(foreground, background, 0, 40);
			byte[] transform = BitmapUtils2.compress(mixBitmap, Bitmap.CompressFormat.JPEG, 100);
			if (transform != null) {
				LogUtil.d("bitmap size:{}", transform.length);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("image", BitmapUtils.encodeBase64(transform));
					promiseResolve(promise, createResult(true, jsonObject.toString()));
				} catch (JSONException e) {
					promiseResolve(promise, createError(0, e.getMessage()));
				}
				return;
			}
		}

		// Reached when either bitmap is null or compression returns null.
		promiseResolve(promise, createError(0, "mix error"));
	}

	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		String params = entity.getParams();
		LogUtil.d("activity:{} entity:{} params:{}", activity, entity, params);
		if (StringUtils.isEmpty(params)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(params);
			LogUtil.json(jsonObject);
			String backgroundUrl = jsonObject.optString("backgroundUrl", "");
			// A URL that contains "cdn" and does not already end in webp gets a query asking for
			// webp format, so .../bg.png becomes .../bg.png?x-oss-process=image/format,webp.
			if (backgroundUrl.contains("cdn") && !backgroundUrl.endsWith("webp")) {
				backgroundUrl += "?x-oss-process=image/format,webp";
			}
			LogUtil.d("backgroundUrl:{}", backgroundUrl);
			ImageLoader.fromActivity(activity).asBitmap()
					.load(new ImageSource(backgroundUrl).resolveSource())
					.addListener(new MixPhotoBitmapCallback(this, jsonObject, promise))
					.submit();

		} catch (Exception e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}
}
