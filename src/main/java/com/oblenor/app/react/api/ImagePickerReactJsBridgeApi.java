/*
 * Lets the React layer pick images from a media picker or take a camera photo and returns the
 * chosen items. readActionReact stores the promise, reads maxSelectCount, action and the first
 * "type" entry, then opens either the camera or the picker. When a permission is missing it asks
 * the activity and waits. The activity reports back through the PermissionsEvent callbacks, which
 * fetch the stored activity and promise and either resume the flow or resolve an error. Callback
 * classes reach the private helpers through the public static accessors at the end, which take
 * this instance as their first argument.
 */
package com.oblenor.app.react.api;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.lib.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import app.contextholder.MimeType;
import app.link.LinkParams;
import app.support.AppInfo;
import app.support.ImageCapture;
import app.support.MediaPicker;
import app.upload.UploadRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerReactJsBridgeApi extends BaseReactJsBridgeApi implements PermissionsEvent {

	/**
	 * Upload action from the request, passed on to UploadRepository.uploadImages.
	 */
	private String action;
	/**
	 * Maximum number of items to pick, read from maxSelectCount on each request with a default of
	 * 1. It is reused when a storage grant resumes the picker.
	 */
	private int selectCount = 1;
	private MediaPicker filePickerHelper;
	private ImageCapture cameraHelper;
	private UploadRepository api;
	/**
	 * True when the first requested type is "camera". It decides which flow a permission grant
	 * resumes and which error text a denial resolves.
	 */
	private boolean requestCamera;
	/**
	 * Weak references keep this bridge from holding the activity alive across permission
	 * round trips; the pending promise is also held strongly so it survives until answered.
	 */
	private WeakReference<BaseCompatActivity> weakActivity;
	private WeakReference<Promise> weakPromise;
	private Promise pendingPromise;
	private final String typeCamera = "camera";

	@NonNull
	private TypedFile createImageEntity(Uri uri) {
		TypedFile media = new TypedFile();
		media.setUrl(uri.toString());
		if (uri.toString().contains("video")) {
			media.setType("video");
		} else {
			media.setType("image");
		}
		return media;
	}
	
	private void appendLocalImageEntry(JSONArray array, Promise promise, Uri uri) {
		TypedFile media = createImageEntity(uri);
		try {
			// Serialises the entity with the shared Gson, then swaps the url key for uri so the
			// React side receives the local uri. A JSON failure resolves the promise with an
			// error.
			JSONObject imageObj = new JSONObject(AppInfo.getGson().toJson(media));
			imageObj.put("uri", uri.toString());
			imageObj.remove("url");
			array.put(imageObj);
		} catch (JSONException e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}

	private void showLocalImage(List<Uri> photos, Promise promise) {
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			// Each uri is appended through ImagePickerUriConsumer, and the result is
			// {"lists":[...]} wrapped by createResult.
			photos.forEach(new ImagePickerUriConsumer(this, array, promise));
			object.put("lists", array);
			promiseResolve(promise, createResult(true, object.toString()));
		} catch (JSONException e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}

	private void toCameraPage(BaseCompatActivity baseActivity, Promise promise) {
		LogUtil.d("toPickerPage");
		// The capture helper is created lazily once and reused for later requests.
		if (cameraHelper == null) {
			cameraHelper = new ImageCapture();
		}
		cameraHelper.takePhotoInActivity(baseActivity, new ImagePickerSingleCallback(this, promise));
	}
	
	private void toOpenCamera(BaseCompatActivity baseActivity, Promise promise) {
		boolean hasCameraHelper = baseActivity.hasCameraPermission();
		boolean hasStorageHelper = baseActivity.hasStoragePermission();

		// The camera opens only when both camera and storage permission are held. Otherwise it
		// requests camera first, or storage if camera is already granted, and onPermissionAllow
		// carries the flow on.
		if (hasCameraHelper && hasStorageHelper) {
			toCameraPage(baseActivity, promise);
		} else {
			if (!hasCameraHelper) {
				baseActivity.requestCameraPermission(false);
			} else {
				baseActivity.requestStoragePermission(false);
			}
		}
	}

	private void toPickerImage(BaseCompatActivity baseActivity, Promise promise, int maxSelectCount) {
		boolean hasStorageHelper = true;
		// Below API level 29 storage permission must be held before picking; from 29 up the check
		// is skipped and the picker opens directly.
		if (Build.VERSION.SDK_INT < 29) {
			hasStorageHelper = baseActivity.hasStoragePermission();
		}
		if (!hasStorageHelper) {
			baseActivity.requestStoragePermission(false);
		} else {
			toPickerPage(baseActivity, promise, maxSelectCount, false);
		}
	}

	private void toPickerPage(BaseCompatActivity baseActivity, Promise promise, int maxSelectCount, boolean isOnlyJpeg) {
		if (filePickerHelper == null) {
			filePickerHelper = new MediaPicker();
		}
		MediaPicker h = filePickerHelper;
		ImagePickerMultiCallback callback = new ImagePickerMultiCallback(this, promise);
		// Within this class the flag is always false, so the picker keeps its default media types.
		if (isOnlyJpeg) {
			h.mediaTypes = EnumSet.allOf(MimeType.class);
		}
		h.pickForActivity(baseActivity, maxSelectCount, callback);
	}

	private void uploadImages(List<TypedFile> photoUrls, Promise promise) {
		if (api == null) {
			api = new UploadRepository();
		}
		// Upload results go to ImagePickerListCallback, which receives the promise.
		api.uploadImages(photoUrls, action)
				.subscribe(new ImagePickerListCallback(this, promise));
	}

	@Override
	public void onPermissionAllow(@NonNull Activity activity, @NonNull String[] grantedPermissions) {
		// Nothing is pending until readActionReact has stored a promise and an activity. Results
		// for any other activity are ignored.
		if (weakPromise == null || weakActivity == null) {
			return;
		}
		Promise promise = weakPromise.get();
		BaseCompatActivity baseActivity = weakActivity.get();
		if (baseActivity != activity) {
			return;
		}

		if (promise != null) {
			// The camera flow re-checks both permissions because one grant may cover only one of
			// them. It asks for each missing permission in turn, with the storage step going
			// through requestAlbumPermission, and opens the camera once both are held.
			if (requestCamera) {
				boolean hasCameraHelper = baseActivity.hasCameraPermission();
				boolean hasStorageHelper = baseActivity.hasStoragePermission();
				if (!hasCameraHelper) {
					baseActivity.requestCameraPermission(baseActivity.permissionRationaleEnabled);
				} else if (!hasStorageHelper) {
					baseActivity.requestAlbumPermission();
				} else {
					toCameraPage(baseActivity, promise);
				}
			} else {
				toPickerImage(baseActivity, promise, selectCount);
			}
		}
	}
	
	@Override
	public void onPermissionDenied(@NonNull Activity activity, @NonNull String[] deniedPermissions) {
		// A plain denial is handled the same way as a denial with never-ask.
		onPermissionDeniedAndNeverAsk(activity, deniedPermissions);
	}

	@Override
	public void onPermissionDeniedAndNeverAsk(@NonNull Activity activity, @NonNull String[] deniedPermissions) {
		if (weakPromise == null || weakActivity == null) {
			return;
		}
		Promise promise = weakPromise.get();
		BaseCompatActivity baseActivity = weakActivity.get();
		if (promise == null || baseActivity != activity) {
			return;
		}

		// Error code 2 marks a permission denial, apart from code 0, which is used for parse and
		// other failures.
		if (requestCamera) {
			promiseResolve(promise, createError(2, "photo camera permission deny"));
		} else {
			promiseResolve(promise, createError(2, "photo storage permission deny"));
		}
	}
	
	@Override
	public void readActionReact(Activity activity, LinkParams entity, Promise promise) throws Exception {
		LogUtil.d("actionReact activity:{} entity:{} promise:{}", activity, entity, promise);
		String params = entity.getParams();
		pendingPromise = promise;
		// The permission callbacks read the promise through this weak reference.
		weakPromise = new WeakReference<>(promise);

		try {
			JSONObject object = new JSONObject(params);
			selectCount = object.optInt("maxSelectCount", 1);
			action = object.optString("action");

			JSONArray typeArray = object.optJSONArray("type");
			// An empty type array returns without resolving the promise; a missing array is not
			// stopped here.
			if (typeArray != null && typeArray.length() <= 0) {
				return;
			}

			// Only a BaseCompatActivity offers the permission helpers; for other activities no
			// picker or camera is opened.
			if (activity instanceof BaseCompatActivity) {
				weakActivity = new WeakReference<>((BaseCompatActivity) activity);
				BaseCompatActivity baseActivity = (BaseCompatActivity) activity;
				// Only the first type entry is consulted, and any value other than "camera" means
				// the picker.
				requestCamera = typeArray.optString(0).equals("camera");
				if (requestCamera) {
					toOpenCamera(baseActivity, promise);
				} else {
					toPickerImage(baseActivity, promise, selectCount);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
			promiseResolve(promise, createError(0, e.getMessage()));
		}
	}

	// Accessors used by the callback classes
	public static void appendLocalImage(ImagePickerReactJsBridgeApi api, JSONArray array, Promise promise, Uri uri) {
		api.appendLocalImageEntry(array, promise, uri);
	}

	public static String getAction(ImagePickerReactJsBridgeApi api) {
		return api.action;
	}

	public static TypedFile newImageEntity(ImagePickerReactJsBridgeApi api, Uri uri) {
		return api.createImageEntity(uri);
	}

	public static void showLocalImages(ImagePickerReactJsBridgeApi api, List list, Promise promise) {
		api.showLocalImage(list, promise);
	}

	public static void uploadImageList(ImagePickerReactJsBridgeApi api, List list, Promise promise) {
		api.uploadImages(list, promise);
	}
}
