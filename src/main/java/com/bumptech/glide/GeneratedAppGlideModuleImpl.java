/*
 * Glide's link to the app module: every hook forwards to the one AppGlideConfiguration made in the
 * constructor, so options, components and manifest parsing are all decided there.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblenor.common.glide.AppGlideConfiguration;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's @GlideModule: Glide loads this class
 * by name, runs AppGlideConfiguration through it and builds ImageRequestManager instances.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideConfiguration appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // Built with no arguments, once for the life of this module.
        appGlideModule = new AppGlideConfiguration();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is left out of Glide's setup.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on every call; Glide uses it to create its request managers.
        return new GeneratedRequestManagerFactory();
    }
}
