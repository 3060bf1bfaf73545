package app.callback;

import app.base.BaseView;

/**
 * Banner回调监听器
 */
public interface BannerListener extends BaseView {
}
