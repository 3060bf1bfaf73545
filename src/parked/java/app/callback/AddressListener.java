package app.callback;

import mvp.BaseView;

/**
 * 地址回调监听器
 */
public interface AddressListener extends BaseView {
}
