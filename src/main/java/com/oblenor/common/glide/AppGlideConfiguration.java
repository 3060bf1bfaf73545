/*
 * A Glide module, found through the GlideModule annotation, that sets app-wide image loading
 * defaults and sends HTTP fetches through the app's shared OkHttp client. applyOptions configures
 * the memory cache, disk cache and default request options. registerComponents swaps the loader
 * for GlideUrl models. Glide calls both while building its singleton.
 */
package com.oblenor.common.glide;

import android.content.Context;

import app.image2.ImageCache;
import app.image2.OkHttpLoaderFactory;
import app.support.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.oblenor.lib.log.LogUtil;

import com.bumptech.glide.load.resource.gif.GifOptions;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.EmptySignature;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.DecodeFormat;

import java.io.InputStream;

/**
 * 图片缓存配置
 */
@GlideModule
public final class AppGlideConfiguration extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Memory cache and bitmap pool sizes come from Glide's calculator, based on this device's
        // context.
        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
        builder.setMemorySizeCalculator(memorySizeCalculator);
        // 重置磁盘缓存文件夹
        builder.setDiskCache(ImageCache.getDiskCacheFactory());
        AppInfo.ensureApp();
        AppInfo.ensureApp();
        builder.setLogLevel(6);
        // RGB_565 takes two bytes per pixel instead of four, halving memory for every bitmap
        // decoded that way. The same format is set for still images and GIF frames.
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        Preconditions.checkNotNull(format);
        RequestOptions options = new RequestOptions()
                .set(Downsampler.DECODE_FORMAT, format)
                .set(GifOptions.DECODE_FORMAT, format)
                .skipMemoryCache(false)
                .signature(EmptySignature.obtain())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.setDefaultRequestOptions(options);
        LogUtil.d("applyOptions");
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        LogUtil.d("registerComponents OkHttpClient");
        // replace, not append, so every GlideUrl load uses this factory. AppInfo's network manager
        // and API service must already exist when Glide first initializes.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoaderFactory(AppInfo.getNetworkManager().getApiService().okHttpClient));
    }
}
