package com.oblenor.common.glide;

import android.content.Context;

import app.image2.ImageCache;
import app.image2.OkHttpLoaderFactory;
import app.support.AppInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.oblenor.lib.log.LogUtil;

import d0.GifOptions;

import f0.AppGlideModule;

import h0.RequestOptions;

import k0.c_2;

import l0.Preconditions;

import com.bumptech.glide.load.DecodeFormat;

import u.r_2;
import u.t_2;

/**
 * 图片缓存配置
 */
@GlideModule
public final class AppGlideConfiguration extends AppGlideModule {

    @Override
    public final void a(Context context, GlideBuilder builder) {
        // Memory cache sizes come from the context's device characteristics.
        t_2 memorySizeCalculator = new t_2(new r_2(context));
        builder.j = memorySizeCalculator;
        // 重置磁盘缓存文件夹
        builder.i = ImageCache.getDiskCacheFactory();
        // Both checks that the app is ready run before the remaining settings read app state.
        AppInfo.ensureApp();
        AppInfo.ensureApp();
        builder.l = 6;
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory at the
        // cost of alpha.
        DecodeFormat format = DecodeFormat.PREFER_RGB_565;
        Preconditions.b(format);
        // The same decode format is applied to both bitmaps and GIFs, so both follow the 565
        // setting.
        RequestOptions options = new RequestOptions()
                .z(Downsampler.f, format)
                .z(GifOptions.a, format)
                .B(false)
                .A(c_2.b)
                .h(DiskCacheStrategy.a);
        builder.m = new e_2(builder, options);
        LogUtil.d("applyOptions");
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        LogUtil.d("registerComponents OkHttpClient");
        // Image loads share the app's OkHttpClient and its configuration.
        registry.l(new OkHttpLoaderFactory(AppInfo.getNetworkManager().getHttpClient().okHttpClient));
    }
}
