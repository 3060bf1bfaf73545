// Stand-in for react-native-fast-image's view manager (its npm sources need Glide's okhttp3 integration, not in this build): an ImageView loaded through Glide.
package com.dylanvann.fastimage;

import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Unlike the library's view manager, this stub registers no load-start, progress, error, load or
 * load-end events, so those JavaScript callbacks never fire.
 */
public class FastImageViewManager extends SimpleViewManager<ImageView> {
    static final String REACT_CLASS = "FastImageView";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected ImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        ImageView view = new ImageView(reactContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    /** Loads source.uri, sending source.headers with the request. */
    @ReactProp(name = "source")
    public void setSrc(ImageView view, @Nullable ReadableMap source) {
        if (source == null || !source.hasKey("uri") || source.getString("uri") == null) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        String uri = source.getString("uri");
        Object model = uri;
        // Only http uris carry headers. The priority and cache keys of source, which the library
        // reads, are ignored here.
        if (uri.startsWith("http") && source.hasKey("headers")) {
            ReadableMap headers = source.getMap("headers");
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            ReadableMapKeySetIterator it = headers.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                builder.addHeader(key, headers.getString(key));
            }
            model = new GlideUrl(uri, builder.build());
        }
        Glide.with(view).load(model).into(view);
    }

    @ReactProp(name = "tintColor", customType = "Color")
    public void setTintColor(ImageView view, @Nullable Integer color) {
        if (color == null) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(ImageView view, @Nullable String resizeMode) {
        if ("contain".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("stretch".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
