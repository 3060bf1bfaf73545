package app.image2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.f0_2;
import com.bumptech.glide.load.resource.bitmap.q0_2;
import com.oblenor.lib.utils.StringUtils;

import com.bumptech.glide.request.RequestListener;

import java.io.File;

import r.t_2;
import r.y_2;

/**
 * RequestBuilder subclass that adds app shortcuts and narrows returns so chains stay typed.
 */
public final class ImageRequestBuilder extends RequestBuilder {

    public ImageRequestBuilder(@NonNull Class<Object> transcodeClass, @NonNull RequestBuilder other) {
        super(transcodeClass, other);

    }

    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<Object> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public h0.a_2 F(y_2 option) {
        return (ImageRequestBuilder) G(option, true);
    }

    public ImageRequestBuilder roundedCorners(int cornerRadius) {
        // Rounded corners are merged in as a separate options object built from the radius.
        return a(h0.i_2.J(new q0_2(cornerRadius)));
    }

    public ImageRequestBuilder circleCrop() {
        // The downsample strategy is paired with the crop transform in one call.
        return (ImageRequestBuilder) D(DownsampleStrategy.b, new com.bumptech.glide.load.resource.bitmap.k_2());
    }

    public ImageRequestBuilder withDecodeFormat(r.b format) {
        // Format must be non-null before it is set on both decoding options.
        l0.p_2.b(format);
        // The format is set under two option keys, so both decode paths use it.
        return (ImageRequestBuilder) z(com.bumptech.glide.load.resource.bitmap.a0_2.f, format).z(d0.n_2.a, format);
    }

    public ImageRequestBuilder fitCenter() {
        // The third argument to x is passed through as given.
        return (ImageRequestBuilder) x(DownsampleStrategy.a, new f0_2(), true);
    }

    @Override
    public ImageRequestBuilder U(Object model) {
        return (ImageRequestBuilder) W(model);
    }

    @Override
    public ImageRequestBuilder V(String model) {
        return (ImageRequestBuilder) W(model);
    }

    public ImageRequestBuilder applyFileStrategy(String url) {
        // Memory cache skipping is turned off, then the disk strategy is chosen.
        ImageRequestBuilder self = B(false);
        if (!StringUtils.isEmpty(url) && (url.startsWith("file://") || url.startsWith(File.separator))) {
            self = self.h(DiskCacheStrategy.b);
        }
        return self;
    }

    @Override
    public h0.a_2 A(r.p_2 signature) {
        return (ImageRequestBuilder) super.A(signature);
    }

    @Override
    public h0.a_2 C(Resources.Theme theme) {
        return (ImageRequestBuilder) super.C(theme);
    }

    @Override
    public h0.a_2 H(y_2[] transformations) {
        return (ImageRequestBuilder) super.H(transformations);
    }

    @Override
    public h0.a_2 I() {
        return (ImageRequestBuilder) super.I();
    }

    @Override
    public RequestBuilder M_2() {
        return (ImageRequestBuilder) super.M_2();
    }

    @Override
    public RequestBuilder R(Drawable drawable) {
        return (ImageRequestBuilder) super.R(drawable);
    }

    @Override
    public ImageRequestBuilder J(RequestListener listener) {
        return (ImageRequestBuilder) super.J(listener);
    }

    @Override
    public ImageRequestBuilder a(h0.a_2 other) {
        return (ImageRequestBuilder) super.a(other);
    }

    @Override
    public ImageRequestBuilder c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    public Object clone() {
        // clone and f_4 both go through M_2, so every copy keeps this subclass.
        return (ImageRequestBuilder) super.M_2();
    }

    @Override
    public h0.a_2 f_4() {
        return (ImageRequestBuilder) super.M_2();
    }

    @Override
    public ImageRequestBuilder h(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder) super.h(diskCacheStrategy);
    }

    @Override
    public h0.a_2 g(Class clazz) {
        return (ImageRequestBuilder) super.g(clazz);
    }

    @Override
    public ImageRequestBuilder i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    public ImageRequestBuilder k(int i) {
        return (ImageRequestBuilder) super.k(i);
    }

    @Override
    public h0.a_2 j(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.j(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder Q(RequestListener listener) {
        return (ImageRequestBuilder) super.Q(listener);
    }

    @Override
    public ImageRequestBuilder S(Uri uri) {
        return (ImageRequestBuilder) super.S(uri);
    }

    @Override
    public h0.a_2 m() {
        // Sets the flag directly without calling super; chains still get this same builder.
        t = true;
        return this;
    }

    @Override
    public ImageRequestBuilder T(Integer resourceId) {
        return (ImageRequestBuilder) super.T(resourceId);
    }

    @Override
    public h0.a_2 n(boolean isLocked) {
        return (ImageRequestBuilder) super.n(isLocked);
    }

    @Override
    public h0.a_2 o() {
        return (ImageRequestBuilder) super.o();
    }

    @Override
    public h0.a_2 p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public ImageRequestBuilder s(int width, int height) {
        return (ImageRequestBuilder) super.s(width, height);
    }

    @Override
    public h0.a_2 q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public ImageRequestBuilder t(int i) {
        return (ImageRequestBuilder) super.t(i);
    }

    @Override
    public ImageRequestBuilder u(Drawable drawable) {
        return (ImageRequestBuilder) super.u(drawable);
    }

    @Override
    public ImageRequestBuilder v(Priority priority) {
        return (ImageRequestBuilder) super.v(priority);
    }

    @Override
    public ImageRequestBuilder B(boolean skip) {
        return (ImageRequestBuilder) super.B(skip);
    }

    @Override
    public h0.a_2 z(t_2 option, Object value) {
        return (ImageRequestBuilder) super.z(option, value);
    }
}
