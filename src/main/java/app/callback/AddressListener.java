package app.callback;

import app.base.BaseView;

/**
 * 地址回调监听器
 */
public interface AddressListener extends BaseView {
}
