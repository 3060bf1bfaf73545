package app.image2;

import androidx.annotation.NonNull;

import okhttp3.Call;

import r.u_2;

import x.i0_2;
import x.u0_2;
import x.v0_2;

/**
 * Treats every model as an i0_2; any other type fails with ClassCastException in both methods.
 */
public final class OkHttpModelLoader implements v0_2 {
    @NonNull
    public final Call.Factory callFactory;

    public OkHttpModelLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    @Override
    public final u0_2 b(Object model, int width, int height, u_2 options) {
        i0_2 url = (i0_2) model;
        // The url doubles as the cache key; width, height and options are not used.
        return new u0_2(url, new OkHttpFetcher(callFactory, url));
    }

    @Override
    public final boolean a(Object model) {
        i0_2 url = (i0_2) model;
        // Accepts every model it is given.
        return true;
    }
}
