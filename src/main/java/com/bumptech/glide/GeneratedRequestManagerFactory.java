/*
 * The factory Glide calls whenever it needs a request manager for a lifecycle.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.image2.ImageRequestManager;

/**
 * What Glide's annotation processor generates: every request manager is an ImageRequestManager,
 * so ImageLoader can cast what Glide.with returns.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Passes all four arguments through unchanged, so the manager gets the lifecycle and tree
        // node Glide chose.
        return new ImageRequestManager(glide, lifecycle, treeNode, context);
    }
}
