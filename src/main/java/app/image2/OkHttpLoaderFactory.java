/*
 * Supplies Glide with loaders that fetch URL models through an OkHttp call factory. The
 * no-argument constructor reuses one lazily created client shared by every factory built that way,
 * while the other constructor uses whatever call factory the caller passes.
 */
package app.image2;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public final class OkHttpLoaderFactory implements ModelLoaderFactory {
    @NonNull
    public final Call.Factory callFactory;
    /**
     * Volatile so that the unsynchronized first null check in getSharedClient sees a fully built
     * client when another thread has already published one.
     */
    public static volatile OkHttpClient sharedClient;

    public OkHttpLoaderFactory() {
        this(getSharedClient());
    }

    // Lazily creates the client shared by all factories built with the default constructor
    private static OkHttpClient getSharedClient() {
        if (sharedClient == null) {
            synchronized (OkHttpLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    public OkHttpLoaderFactory(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Each build returns a new loader, but all of them issue calls through this factory's
        // single call factory.
        return new OkHttpModelLoader(callFactory);
    }

    @Override
    public final void teardown() {
    }
}
