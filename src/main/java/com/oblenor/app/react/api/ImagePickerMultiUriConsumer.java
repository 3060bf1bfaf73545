/*
 * Turns each picked Uri, one per accept call, into a TypedFile through the api's newImageEntity
 * and appends it to the list that ImagePickerMultiCallback owns and later uploads.
 */
package com.oblenor.app.react.api;

import android.net.Uri;

import com.oblenor.common.entity.TypedFile;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

public final class ImagePickerMultiUriConsumer implements Consumer {
    public final ImagePickerMultiCallback parent;
    public final List results;

    public ImagePickerMultiUriConsumer(ImagePickerMultiCallback parent, LinkedList results) {
        this.parent = parent;
        this.results = results;
    }

    @Override
    public void accept(Object var) {
        // Elements must be Uri; anything else throws ClassCastException.
        Uri uri = (Uri) var;
        TypedFile resultFile = ImagePickerReactJsBridgeApi.newImageEntity(parent.api, uri);
        results.add(resultFile);
    }
}
