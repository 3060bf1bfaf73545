/*
 * Passes each Uri, one per accept call, to appendLocalImage together with the same JSONArray and
 * promise, so every call adds to one shared array.
 */
package com.oblenor.app.react.api;

import android.net.Uri;

import com.facebook.react.bridge.Promise;

import java.util.function.Consumer;

import org.json.JSONArray;

public final class ImagePickerUriConsumer implements Consumer {
    public final ImagePickerReactJsBridgeApi api;
    public final JSONArray uriArray;
    public final Promise promise;

    public ImagePickerUriConsumer(ImagePickerReactJsBridgeApi api, JSONArray uriArray, Promise promise) {
        this.api = api;
        this.uriArray = uriArray;
        this.promise = promise;
    }

    @Override
    public void accept(Object var) {
        Uri uri = (Uri) var;
        ImagePickerReactJsBridgeApi.appendLocalImage(api, uriArray, promise, uri);
    }
}
