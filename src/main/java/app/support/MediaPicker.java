/*
 * Starts the image picker activity and hands its result back through a static callback table.
 * pickForActivity and pickForFragment check storage permission first. They then register a
 * CallbackHolder under a WeakReference to the caller and call startPicker, which configures the
 * selection and launches the picker with request code 19. dispatchResult must then be given the
 * same activity or fragment object: it finds the matching entry, calls the callback once and
 * removes the entry.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import app.contextholder.GalleryOptions;
import app.contextholder.MimeType;
import app.contextholder.WeakContext;

import com.oblenor.common.app.BaseCompatActivity;
import com.oblenor.common.app.BaseCompatFragment;
import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.matisse.ui.MatisseActivity;
import com.oblenor.melvilia.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import selection.SelectionConfig;

/**
 * Path Selector
 */
public final class MediaPicker {
    /**
     * Keys are WeakReferences to the calling activity or fragment, and values are CallbackHolders.
     * WeakReference keeps Object's identity equals, so each entry can only be found again through
     * the exact key object, as dispatchResult does.
     */
    public static final ArrayMap callbacks = new ArrayMap();

    /**
     * Defaults to JPEG and PNG; startPicker passes this set to GalleryOptions.
     */
    public EnumSet mediaTypes;

    public MediaPicker() {
        mediaTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG);
    }

    /**
     * key is matched by identity against each referent. Entries whose referent has been collected
     * are dropped along the way. Every matched entry is removed after dispatch, so each
     * registration delivers at most one result.
     */
    public static void dispatchResult(Object key, int resultCode, Intent data) {
        for (Iterator iterator = callbacks.keySet().iterator(); iterator.hasNext(); ) {
            WeakReference weakReference = (WeakReference) iterator.next();
            Object target = weakReference != null ? weakReference.get() : null;
            // Removes during a keySet iteration. This goes through ArrayMap's key-set iterator,
            // which supports removal.
            if (target == null) {
                iterator.remove();
            } else if (key == target) {
                CallbackHolder holder = (CallbackHolder) callbacks.get(weakReference);
                if (holder != null) {
                    LoadCallback callback = holder.callback;
                    // For example, RESULT_OK with two selected items calls onSuccess with that
                    // list, while RESULT_OK with an empty or missing list calls onCancel. Any
                    // other result code that has data calls onFailure, and null data always means
                    // cancel.
                    if (data != null) {
                        // OK
                        if (Activity.RESULT_OK == resultCode) {
                            ArrayList photoPaths = data.getParcelableArrayListExtra("extra_result_selection");
                            LogUtil.d("photoPaths:{}", photoPaths);
                            if (photoPaths != null && !photoPaths.isEmpty()) {
                                callback.onSuccess(photoPaths);
                            } else {
                                callback.onCancel();
                            }
                        }
                        // ERROR
                        else {
                            LogUtil.d("error data:", data);
                            callback.onFailure(new Exception("picker error"));
                        }
                    }
                    // Cancel
                    else {
                        callback.onCancel();
                    }
                }
                iterator.remove();
            }
        }
    }

    /**
     * Throws IllegalArgumentException when maxSelectable is below 1. The throw comes after a fresh
     * config has been partly filled, so nothing shared is left changed.
     */
    public final void startPicker(WeakContext weakContext, int maxSelectable) {
        GalleryOptions galleryOptions = new GalleryOptions(weakContext, mediaTypes, true);
        SelectionConfig spec = galleryOptions.config;
        spec.countable = true;
        spec.multiSelect = true;
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        spec.orientation = 1;
        spec.thumbnailScale = 0.5f;
        spec.themeId = R.style.PickerTheme;
        spec.imageEngine = new GlideImageLoader();
        spec.originalEnabled = true;
        // Replaces the earlier true, so a limit of 1 gives single selection and 2 or more gives
        // multi-select.
        spec.multiSelect = maxSelectable > 1;

        ImageSizeFilter imageSizeFilter = new ImageSizeFilter(320, 320, 5242880);
        if (spec.filters == null) {
            spec.filters = new ArrayList<>();
        }
        // Appends to any filters the config already has rather than replacing them.
        spec.filters.add(imageSizeFilter);

        WeakContext context = galleryOptions.holder;
        Activity activity = (Activity) context.activityRef.get();
        // If the activity has been collected, nothing launches and any callback already registered
        // stays until its target is collected.
        if (activity != null) {
            Intent intent = new Intent(activity, MatisseActivity.class);
            Reference fragmentRef = context.fragmentRef;
            Fragment fragment = fragmentRef != null ? (Fragment) fragmentRef.get() : null;
            // Launching from the fragment, when one is held, sends the result to that fragment
            // instead of its activity.
            if (fragment != null) {
                fragment.startActivityForResult(intent, 19);
            } else {
                activity.startActivityForResult(intent, 19);
            }
        }
    }

    /**
     * Without storage permission this only requests it and returns without registering, so the
     * callback is never called for that attempt and the caller must pick again after the grant. A
     * null activity does nothing.
     */
    public final void pickForActivity(BaseCompatActivity baseCompatActivity, int count, LoadCallback callback) {
        LogUtil.d("activity:{} count:{}", baseCompatActivity, count);
        if (baseCompatActivity != null) {
            boolean ok = baseCompatActivity.hasStoragePermission();
            if (!ok) {
                baseCompatActivity.requestAlbumPermission();
            }

            if (ok) {
                CallbackHolder holder = new CallbackHolder(this, callback);
                callbacks.put(new WeakReference(baseCompatActivity), holder);
                startPicker(WeakContext.fromActivity(baseCompatActivity), count);
            }
        }
    }

    /**
     * Same flow as pickForActivity, but it also needs the fragment to be attached to a context,
     * and it uses the fragment's own permission check and request.
     */
    public final void pickForFragment(BaseCompatFragment baseCompatFragment, int count, LoadCallback callback) {
        LogUtil.d("fragment:{} count:{}", baseCompatFragment, count);
        if (baseCompatFragment != null && baseCompatFragment.getContext() != null) {
            boolean ok = baseCompatFragment.hasStoragePermissions();
            if (!ok) {
                baseCompatFragment.requestStoragePermission();
            }

            if (ok) {
                CallbackHolder holder = new CallbackHolder(this, callback);
                callbacks.put(new WeakReference(baseCompatFragment), holder);
                startPicker(WeakContext.fromFragment(baseCompatFragment), count);
            }
        }
    }
}
