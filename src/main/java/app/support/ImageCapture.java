/*
 * Launches the system camera to shoot into a timestamped JPEG and reports the outcome to a
 * CropCallback. Once permissions hold, each take-photo method builds a path with createImagePath
 * and wraps it in a CropRequest. It stores that request in pendingRequests under a weak reference
 * to the caller, then starts the intent from createCaptureIntent with request code 18. The host
 * later passes itself and a result code to dispatchResult, which calls onSuccess, onError or
 * onCancel for the matching entry.
 */
package app.support;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import calibrate.FragmentCameraPermission;
import com.oblenor.lib.utils.PermissionUtils;

import com.oblenor.app.App;
import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;
import com.oblenor.lib.utils.FileUtils;
import com.oblenor.lib.utils.StringUtils;
import com.oblenor.melvilia.R;
import permission.PermissionChecker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class ImageCapture {

    static final  int REQUEST_IMAGE_COMPRESS = 18;

    /**
     * Keys are WeakReferences to the calling Activity or Fragment, so a destroyed caller can be
     * collected; WeakReference compares by identity, so repeated calls from one caller add
     * separate entries.
     */
    public static final  ArrayMap pendingRequests = new ArrayMap();

    /**
     * Returns <dir>/<yyyy-MM-dd-HH-mm-ss>.jpg; the directory is cached in App.dcimPath and
     * resolved again on each call while that cache is empty.
     */
    public static String createImagePath()
    {
        StringBuilder builder = new StringBuilder();
        String dirPath = "";
        // Only an AppContext application gets a directory; otherwise dirPath stays empty and the
        // result is a separator followed by the timestamped name.
        if (ActivityRegistry.getApp() instanceof AppContext) {
            App app = (App) ActivityRegistry.getApp();
            if (StringUtils.isEmpty(app.dcimPath)) {
                // Cleared first so a failed lookup leaves the cache empty and the next call
                // retries.
                app.dcimPath = "";
                // Android 10 以下使用公共 DCIM 目录，否则使用应用私有的图片目录
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Without write permission, or with unmounted storage, dcimPath stays empty
                    // and the code below works on an empty path.
                    if (PermissionChecker.hasPermissions(app, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String absolutePath;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        } else {
                            absolutePath = "";
                        }
                        app.dcimPath = absolutePath;
                        if (!StringUtils.isEmpty(absolutePath)) {
                            String separator = File.separator;
                            app.dcimPath = android.support.v4.media.ConcatHelpers.appendThree(
                                new StringBuilder().append(app.dcimPath).append(separator),
                                Environment.DIRECTORY_DCIM, separator, "melvilia");
                        }
                    }
                    File dir = new File(app.dcimPath);
                    // The mkdirs outcome is only logged; the cached path is kept either way.
                    if (!dir.isDirectory() && dir.mkdirs()) {
                        LogUtil.d("create success path:{}", app.dcimPath);
                    } else {
                        LogUtil.e("create fail path:{}", app.dcimPath);
                    }
                } else {
                    // From Q the app-specific Pictures directory is used, which needs no storage
                    // permission; unmounted storage leaves the cache empty.
                    File externalFilesDir = null;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        externalFilesDir = ActivityRegistry.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    }
                    app.dcimPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : "";
                }
            }
            LogUtil.d("getDCIMPath:{}", app.dcimPath);
            String path = app.dcimPath;
            // An empty result falls back to <cacheDir>/DCIM; this fallback is not cached and the
            // folder is not created here.
            if (StringUtils.isEmpty(path)) {
                File cacheDir = ActivityRegistry.getApp().getCacheDir();
                path = (cacheDir != null ? cacheDir.getAbsolutePath() : "")
                    + File.separator
                    + Environment.DIRECTORY_DCIM;
            }
            dirPath = path;
        }

        // Names have one-second resolution, so two calls within the same second return the same
        // path.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        String imagePath = builder.append(dirPath)
            .append(File.separator)
            .append(format.format(new Date(System.currentTimeMillis())))
            .append(".jpg")
            .toString();

        return imagePath;
    }

    /**
     * Points ACTION_IMAGE_CAPTURE at request.filePath and stores the chosen Uri back in the
     * request, where dispatchResult reads it.
     */
    public static Intent createCaptureIntent(CropRequest request, Context context)
    {
        File file = new File(request.filePath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra("orientation", Configuration.ORIENTATION_UNDEFINED);

        // From N a file Uri handed to another app throws, so a FileProvider content Uri is used;
        // older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest; a non-AppContext
            // application yields just .fileprovider.
            String packageName = ActivityRegistry.getApp() instanceof AppContext ? "com.oblenor.melvilia" : "";
            Uri imageUri = FileProvider.getUriForFile(context,
                packageName
                    + ".fileprovider",
                file);
            LogUtil.d("imageUri:{}", imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            request.outputUri = imageUri;
        } else {
            request.outputUri = Uri.fromFile(file);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, request.outputUri);

        return intent;
    }

    /**
     * Every visited entry is removed, matched or not; only the entry whose live target is the same
     * object as the argument gets a callback.
     */
    @SuppressWarnings("unchecked")
    public static void dispatchResult(Object object, int requestCode)
    {
        Iterator iterator = pendingRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            WeakReference ref = (WeakReference) entry.getKey();
            Object target = ref != null ? ref.get() : null;
            // Cleared references and other callers' entries skip straight to removal.
            if (ref != null && target != null) {
                CropRequest request = (CropRequest) entry.getValue();
                if (object == target) {
                    // A finishing Activity or detached android.app.Fragment is dropped without any
                    // callback.
                    if (target instanceof Activity) {
                        Activity activity = (Activity) target;
                        if (activity.isFinishing()) {
                            iterator.remove();
                            continue;
                        }
                    } else if (target instanceof Fragment) {
                        Fragment fragment = (Fragment) target;
                        if (fragment.isDetached()) {
                            iterator.remove();
                            continue;
                        }
                    }

                    if (request != null) {
                        LogUtil.d("filename:{} uri:{} resultCode:{}", request.filePath, request.outputUri, requestCode);
                        String filePath = request.filePath;
                        CropCallback callback = request.callback;
                        // Compared with RESULT_OK; any other value, such as RESULT_CANCELED, ends
                        // in onCancel.
                        if (Activity.RESULT_OK == requestCode) {
                            // Below Q a media-scanner broadcast makes the new photo visible to
                            // galleries.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    request.outputUri);
                                ActivityRegistry.getApp().sendBroadcast(intent);
                            }

                            // RESULT_OK is not enough: the file must also exist at filePath,
                            // otherwise onError receives a file is not exists exception.
                            if (FileUtils.isFileExists(filePath)) {
                                callback.onSuccess(request.outputUri, filePath);
                            } else {
                                Exception exception = new Exception("file is not exists");
                                LogUtil.e(exception.getMessage());
                                callback.onError(exception);
                            }
                        } else {
                            LogUtil.d("filename:null");
                            callback.onCancel();
                        }
                    }
                }
            }

            // 处理后的记录一律移除
            iterator.remove();
        }
    }

    /**
     * Checks camera permission, then storage; if either is missing it only requests it and
     * returns, so the caller must call again after the grant.
     */
    public final void takePhotoInActivity(BaseCompatActivity activity, CropCallback callback)
    {
        LogUtil.d("activity:{}", activity);
        if (activity == null) {
            return;
        }

        boolean toPick = true;
        if (!activity.hasCameraPermission()) {
            activity.requestCameraPermission(activity.permissionRationaleEnabled);
            toPick = false;
        } else if (!activity.hasStoragePermission()) {
            activity.requestAlbumPermission();
            toPick = false;
        }

        if (toPick) {
            String filePath = createImagePath();
            CropRequest request = new CropRequest(this, filePath, callback);
            WeakReference ref = new WeakReference(activity);
            // Registered before launching so dispatchResult can find the request when the result
            // returns.
            pendingRequests.put(ref, request);
            Intent intent = createCaptureIntent(request, activity);
            activity.startActivityForResult(intent, REQUEST_IMAGE_COMPRESS);
        }
    }

    /**
     * Same flow as the Activity variant, checked against the Fragment's host; the camera test
     * applies from M only, and below M only storage permission is checked.
     */
    public final void takePhotoInFragment(BaseCompatFragment fragment, CropCallback callback)
    {
        LogUtil.d("fragment:{}", fragment);

        if (fragment == null) {
            return;
        }

        boolean toPick = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && !PermissionChecker.hasPermissions(fragment.getActivity(), "android.permission.CAMERA")) {
            // The inner test repeats the outer one, so only useStorageDialog chooses between the
            // rationale dialog and a direct request.
            if (fragment.useStorageDialog
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionChecker.hasPermissions(fragment.getActivity(), "android.permission.CAMERA")) {
                // 先向用户说明为何需要相机权限
                fragment.showPermissionDialog(R.string.common_permission_content_camera,
                    new FragmentCameraPermission(fragment));
            } else {
                // If hasPermissions reports CAMERA_PERMISSIONS as held, onCameraPermissionAllow
                // runs at once; otherwise they are requested with code 7.
                FragmentActivity activity = fragment.requireActivity();
                String[] permissions = PermissionUtils.CAMERA_PERMISSIONS;
                if (PermissionChecker.hasPermissions(activity, permissions)) {
                    fragment.onCameraPermissionAllow();
                } else {
                    fragment.requestPermissions(permissions, 7);
                }
            }
            // No camera branch launches the capture; the photo is taken only on a later call.
            toPick = false;
        } else if (!fragment.hasStoragePermissions()) {
            fragment.requestStoragePermission();
            toPick = false;
        }

        if (toPick) {
            String filePath = createImagePath();
            CropRequest request = new CropRequest(this, filePath, callback);
            WeakReference ref = new WeakReference(fragment);
            pendingRequests.put(ref, request);
            Intent intent = createCaptureIntent(request, fragment.getContext());
            fragment.startActivityForResult(intent, REQUEST_IMAGE_COMPRESS);
        }
    }
}
