/*
 * Turns a URL model into Glide load data, pairing the URL with a fetcher built on the shared call
 * factory.
 */
package app.image2;

import androidx.annotation.NonNull;

import okhttp3.Call;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * Treats every model as an GlideUrl; any other type fails with ClassCastException in both methods.
 */
public final class OkHttpModelLoader implements ModelLoader {
    @NonNull
    public final Call.Factory callFactory;

    public OkHttpModelLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl url = (GlideUrl) model;
        // The URL itself becomes the load data's key, so equal URLs resolve to the same cached
        // result.
        return new ModelLoader.LoadData(url, new OkHttpFetcher(callFactory, url));
    }

    @Override
    public final boolean handles(Object model) {
        GlideUrl url = (GlideUrl) model;
        // Claims every model that survives the cast.
        return true;
    }
}
