package app.callback;

import app.base.BaseView;

/**
 * 账户回调监听器
 */
public interface AccountListener extends BaseView {
}
