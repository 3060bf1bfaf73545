package app.callback;

import mvp.BaseView;

/**
 * Banner回调监听器
 */
public interface BannerListener extends BaseView {
}
