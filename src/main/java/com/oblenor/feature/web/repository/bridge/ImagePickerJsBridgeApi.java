/*
 * Serves a web page's request to take a photo or pick local images. action parses the JSON
 * parameter, remembers the page's flag, jsInterface and result handle, and goes either to the
 * camera or to the picker, asking for permissions first when they are missing. The permission
 * callbacks read the same stored state (requestCamera, selectCount and the weak references) to
 * resume the flow or send error code 2. uploadImages sends the chosen files with the action string
 * from the latest request.
 */
package com.oblenor.feature.web.repository.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.jsbridge.ActivityWebApi;
import app.jsbridge.CameraCallback;
import app.jsbridge.JsResult2;
import app.jsbridge.PickerCallback;
import app.jsbridge.UploadCallback;
import app.support.ImageCapture;
import app.support.MediaPicker;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.entity.TypedFile;
import com.oblenor.common.event.PermissionsEvent;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import app.upload.UploadRepository;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImagePickerJsBridgeApi extends ActivityWebApi implements PermissionsEvent {
    public static final String KEY_API = "api/getAlbumPhotos";
    private final String typeCamera = "camera";
    private final UploadRepository api;
    private final WeakReference<Activity> weakActivity;
    /**
     * Weak references keep the bridge from holding the page's result handle or the activity alive;
     * once either is collected, the permission callbacks return without answering.
     */
    private WeakReference<JsResult2> callbackWeakReference;
    /**
     * The camera and picker helpers are created on first use and reused for later requests.
     */
    private ImageCapture cameraHelper;
    private MediaPicker filePickerHelper;
    private String action;
    public String jsInterface;
    public String flag;
    /**
     * Remembers which branch the last request took, so the permission callbacks know whether to
     * resume the camera or the picker.
     */
    private boolean requestCamera;
    private int selectCount = 1;

    public ImagePickerJsBridgeApi(@NonNull Activity activity) {
        super(activity);
        this.api = new UploadRepository();
        weakActivity = new WeakReference<>(activity);
    }

    /**
     * 拍照页面
     */
    private void toCameraPage(BaseCompatActivity activity, JsResult2 result) {
        LogUtil.d("toPickerPage");
        if (cameraHelper == null) {
            cameraHelper = new ImageCapture();
        }
        cameraHelper.takePhotoInActivity(activity, new CameraCallback(this, activity, result));
    }

    /**
     * 打开相机
     */
    private void toOpenCamera(BaseCompatActivity activity, JsResult2 result) {
        // Only one permission is asked for at a time. When both are missing, only camera is
        // requested here, and onPermissionAllow asks for storage after camera is granted.
        boolean camera = activity.hasCameraPermission();
        boolean storage = activity.hasStoragePermission();
        if (camera && storage) {
            toCameraPage(activity, result);
        } else {
            if (!camera) {
                activity.requestCameraPermission(false);
                return;
            }
            activity.requestStoragePermission(false);
        }
    }

    /**
     * 打开本地图片
     */
    private void toPickerImage(BaseCompatActivity activity, JsResult2 result, int maxSize) {
        boolean permission = true;
        // Storage permission is checked only below API 29. From API 29 on, the picker opens
        // without it.
        if (Build.VERSION.SDK_INT < 29) {
            permission = activity.hasStoragePermission();
        }
        if (permission) {
            toPickerPage(activity, result, maxSize);
        } else {
            activity.requestStoragePermission(false);
        }
    }

    private void toPickerPage(BaseCompatActivity activity, JsResult2 result, int maxSize) {
        if (filePickerHelper == null) {
            filePickerHelper = new MediaPicker();
        }
        filePickerHelper.pickForActivity(activity, maxSize, new PickerCallback(this, activity,
                result));
    }


    @Override
    public boolean action(@NonNull Context context, @NonNull String flag,
                          @NonNull String jsInterface, @Nullable String parameter,
                          @NonNull JsResult2 result, @Nullable SparseArray<Object> nativeParams) {
        // An empty parameter means the request is not handled (false), and the stored state stays
        // as it was.
        if (StringUtils.isEmpty(parameter)) {
            return false;
        }
        // These are stored before the activity checks, so a later permission callback can answer
        // this request.
        this.flag = flag;
        this.jsInterface = jsInterface;
        this.callbackWeakReference = new WeakReference<>(result);
        // When the activity is gone or is not a BaseCompatActivity, true is still returned but no
        // result is ever sent.
        if (weakActivity == null) {
            return true;
        }
        Activity activity = weakActivity.get();
        if (!(activity instanceof BaseCompatActivity)) {
            return true;
        }
        BaseCompatActivity compatActivity = (BaseCompatActivity) activity;
        try {
            JSONObject jsonObject = new JSONObject(parameter);
            // For example, {"maxSelectCount":3,"type":["album"]} opens the picker with a limit of
            // 3, and {"type":["camera"]} opens the camera. A missing or empty type array does
            // nothing and sends no result.
            selectCount = jsonObject.optInt("maxSelectCount", 1);
            action = jsonObject.optString("action");
            JSONArray jsonArray = jsonObject.optJSONArray("type");
            if (jsonArray == null || jsonArray.length() <= 0) {
                // 为空不处理
            } else {
                // Only the first entry of type is read; any later entries are ignored.
                String type = jsonArray.optString(0);
                requestCamera = type.equals(typeCamera);
                if (requestCamera) {
                    toOpenCamera(compatActivity, result);
                } else {
                    // 去选择图片
                    toPickerImage(compatActivity, result, selectCount);
                }
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // A parameter that is not valid JSON, or any other exception in this block, is
            // answered with error code 0 and the exception message.
            result.sendResult(context, jsInterface, flag, JsResult2.errorJson(0, e.getMessage()));
        }
        return true;
    }

    @Override
    public void onPermissionAllow(@NonNull Activity activity, @NonNull String[] permissions) {
        if (callbackWeakReference == null || weakActivity == null) {
            return;
        }
        JsResult2 result = callbackWeakReference.get();
        Activity requestActivity = this.weakActivity.get();
        if (!(requestActivity instanceof BaseCompatActivity)) {
            return;
        }
        // A permission result that belongs to a different activity is ignored.
        if (requestActivity != activity) {
            // 之前的权限非当前Active
            return;
        }
        BaseCompatActivity compatActivity = (BaseCompatActivity) requestActivity;
        if (result != null) {
            // Both permissions are checked again because only one was requested at a time. A
            // missing camera permission is requested again with the activity's rationale setting.
            // A missing storage permission is requested through requestAlbumPermission. Once both
            // are held, the camera opens.
            if (requestCamera) {
                // 去拍照
                boolean permission = compatActivity.hasCameraPermission();
                boolean storage = compatActivity.hasStoragePermission();
                if (!permission) {
                    compatActivity.requestCameraPermission(compatActivity.permissionRationaleEnabled);
                } else if (!storage) {
                    compatActivity.requestAlbumPermission();
                } else {
                    toCameraPage(compatActivity, result);
                }
            } else {
                // 去选择图片
                toPickerImage(compatActivity, result, selectCount);
            }
        }

    }

    @Override
    public void onPermissionDenied(@NonNull Activity activity, @NonNull String[] permissions) {
        // An ordinary denial is answered in the same way as a denial with "never ask again".
        onPermissionDeniedAndNeverAsk(activity, permissions);
    }

    @Override
    public void onPermissionDeniedAndNeverAsk(@NonNull Activity activity, @NonNull String[] permissions) {
        if (callbackWeakReference == null || weakActivity == null) {
            return;
        }
        JsResult2 result = callbackWeakReference.get();
        // An Activity is a ContextWrapper, and its base context is what the result is sent with.
        ContextWrapper contextWrapper = weakActivity.get();
        if (result == null) {
            return;
        }
        if (contextWrapper != activity) {
            return;
        }
        // Only requestCamera picks the message, so every denial during a camera request is
        // reported with the camera text, even when storage was the permission that was asked for.
        if (requestCamera) {
            // 相机权限被拒绝了
            result.sendResult(contextWrapper.getBaseContext(), jsInterface, flag, JsResult2.errorJson(2,
                    "photo camera permission deny"));
        } else {
            result.sendResult(contextWrapper.getBaseContext(), jsInterface, flag, JsResult2.errorJson(2,
                    "photo storage permission deny"));
        }
    }

    public void uploadImages(List<TypedFile> files, final BaseCompatActivity compatActivity, final JsResult2 result) {
        // The upload is tagged with the action from the most recent action call, so a newer
        // request changes it for uploads that come later.
        api.uploadImages(files, action).subscribe(new UploadCallback(this, files, result, compatActivity));
    }
}
