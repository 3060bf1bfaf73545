package app.image2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import r.t_2;
import r.y_2;

/**
 * Options subclass that narrows return types to ImageOptions so chained calls keep the app type.
 */
public final class ImageOptions extends h0.i_2 {

    @Override
    public h0.a_2 F(y_2 option) {
        // The true flag is passed through as given to G.
        return (ImageOptions) G(option, true);
    }

    @Override
    public h0.a_2 A(r.p_2 strategy) {
        return (ImageOptions) super.A(strategy);
    }

    @Override
    public h0.a_2 B(boolean skip) {
        return (ImageOptions) super.B(skip);
    }

    @Override
    public h0.a_2 C(Resources.Theme theme) {
        return (ImageOptions) super.C(theme);
    }

    @Override
    public h0.a_2 I() {
        return (ImageOptions) super.I();
    }

    @Override
    public ImageOptions a(h0.a_2 other) {
        return (ImageOptions) super.a(other);
    }

    @Override
    public h0.a_2 b() {
        return (ImageOptions) super.b();
    }

    @Override
    public h0.a_2 c() {
        return (ImageOptions) super.c();
    }

    @Override
    public Object clone() {
        // clone delegates to f_4, so both produce the same copy.
        return (ImageOptions) super.f_4();
    }

    @Override
    public h0.a_2 d() {
        return (ImageOptions) super.d();
    }

    @Override
    public h0.a_2 f_4() {
        return (ImageOptions) super.f_4();
    }

    @Override
    public h0.a_2 g(Class clazz) {
        return (ImageOptions) super.g(clazz);
    }

    @Override
    public h0.a_2 h(DiskCacheStrategy diskCacheStrategy) {
        return (ImageOptions) super.h(diskCacheStrategy);
    }

    @Override
    public h0.a_2 i() {
        return (ImageOptions) super.i();
    }

    @Override
    public h0.a_2 j(DownsampleStrategy downsampleStrategy) {
        return (ImageOptions) super.j(downsampleStrategy);
    }

    @Override
    public h0.a_2 k(int i) {
        return (ImageOptions) super.k(i);
    }

    @Override
    public h0.a_2 m() {
        // Sets the flag directly without calling super, the same as ImageRequestBuilder.m.
        this.t = true;
        return this;
    }

    @Override
    public h0.a_2 n(boolean isLocked) {
        return (ImageOptions) super.n(isLocked);
    }

    @Override
    public h0.a_2 o() {
        return (ImageOptions) super.o();
    }

    @Override
    public h0.a_2 p() {
        return (ImageOptions) super.p();
    }

    @Override
    public h0.a_2 q() {
        return (ImageOptions) super.q();
    }

    @Override
    public h0.a_2 s(int width, int height) {
        return (ImageOptions) super.s(width, height);
    }

    @Override
    public h0.a_2 t(int i) {
        return (ImageOptions) super.t(i);
    }

    @Override
    public h0.a_2 u(Drawable drawable) {
        return (ImageOptions) super.u(drawable);
    }

    @Override
    public h0.a_2 v(Priority priority) {
        return (ImageOptions) super.v(priority);
    }

    @Override
    public h0.a_2 z(t_2 option, Object value) {
        return (ImageOptions) super.z(option, value);
    }
}
