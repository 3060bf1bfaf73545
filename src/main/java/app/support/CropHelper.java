/*
 * Builds a crop intent that writes to a fresh jpg under the cache directory and starts it for
 * result. The callback is recorded in a static map keyed by a weak reference to the owner. The
 * owner must forward its code 69 result; dispatch then scans the map and drops entries whose owner
 * is gone. It answers the matching entries from the output file, not from the result Intent.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ActivityRegistry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Square crop of a picked or captured image with the system crop activity (request code 69).
 * The result comes back through the owner's onActivityResult and is handed to its CropCallback2.
 */
public final class CropHelper {
    /**
     * Owners compare requestCode with this before forwarding, because handleCropResult and
     * onActivityResult never check it.
     */
    public static final int REQUEST_CROP = 69;

    /** Crops started from a fragment: weak reference to the fragment -> ValueHolder. */
    public static final ArrayMap pendingCrops = new ArrayMap();

    /** Crops started from an activity: weak reference to the activity -> ValueHolder. */
    public static final ArrayMap callbacks = new ArrayMap();

    /** A crop request: source image and the file the cropped image is written to. */
    public static final class CropRequest {
        public final Uri source;
        public final String outputPath;

        CropRequest(Uri source, String outputPath) {
            this.source = source;
            this.outputPath = outputPath;
        }

        /**
         * Creates the output directory first, because createImagePath only names a file and does
         * not create cache/crop.
         */
        public Intent getIntent(Context context) {
            File output = new File(outputPath);
            File parent = output.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Uri outputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
            } else {
                outputUri = Uri.fromFile(output);
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            // Lets the crop app read source and write to outputUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            // Square aspect, scaled to 500 by 500 pixels.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("scale", true);
            // No bitmap comes back in the result extras. The image is only written to
            // EXTRA_OUTPUT, which is why dispatch checks the file.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            return intent;
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
        }
    }

    /** A new jpg path in the app's cache directory. */
    public static String createImagePath() {
        // Only names a file. The millisecond stamp keeps paths apart unless two crops start in the
        // same millisecond.
        File dir = new File(ActivityRegistry.getApp().getCacheDir(), "crop");
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static CropRequest createCrop(Uri source, String outputPath) {
        return new CropRequest(source, outputPath);
    }

    /** Starts a crop from an activity; the result reaches callback through onActivityResult. */
    public void startCrop(Activity activity, Uri source, CropCallback2 callback) {
        LogUtil.d("startCrop:{}", source);
        // holder.name carries the output path that dispatch later checks, and holder.target
        // carries the callback.
        ValueHolder holder = new ValueHolder(this, createImagePath(), callback);
        // The weak key stops a pending crop from keeping the activity alive. WeakReference
        // compares by identity, so the entry can only be found again by scanning, as dispatch
        // does.
        callbacks.put(new WeakReference(activity), holder);
        createCrop(source, holder.name).start(activity);
    }

    /** Result of a crop started from the fragment owner. */
    public static void handleCropResult(Object owner, int resultCode, Intent data) {
        dispatch(pendingCrops, owner, resultCode);
    }

    /** Result of a crop started from the activity owner. */
    public static void onActivityResult(Object owner, int resultCode, Intent data) {
        dispatch(callbacks, owner, resultCode);
    }

    /**
     * Walks the keys with an explicit iterator so entries can be removed during the scan. Each
     * entry is removed before its callback runs, so a crop is answered at most once. One call
     * answers every entry of the same owner.
     */
    private static void dispatch(ArrayMap map, Object owner, int resultCode) {
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
            WeakReference reference = (WeakReference) iterator.next();
            Object target = reference.get();
            // The owner was collected, so the entry is dropped with no callback.
            if (target == null) {
                iterator.remove();
            } else if (target == owner) {
                ValueHolder holder = (ValueHolder) map.get(reference);
                iterator.remove();
                if (holder == null || holder.target == null) {
                    continue;
                }
                File output = new File(holder.name);
                // Any result other than RESULT_OK counts as a cancel, even when a file was
                // written. For example, RESULT_OK with a 0-byte file gives onError with the path.
                if (resultCode != Activity.RESULT_OK) {
                    holder.target.onCancel();
                } else if (output.exists() && output.length() > 0) {
                    holder.target.onCropped(Uri.fromFile(output));
                } else {
                    holder.target.onError(new IllegalStateException("crop output missing: " + holder.name));
                }
            }
        }
    }
}
