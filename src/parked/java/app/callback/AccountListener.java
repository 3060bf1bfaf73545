package app.callback;

import mvp.BaseView;

/**
 * 账户回调监听器
 */
public interface AccountListener extends BaseView {
}
