package app.callback;

import app.base.BaseView;

/**
 * 旋钮回调监听器
 */
public interface KnobListener extends BaseView {
}
