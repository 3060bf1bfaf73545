package app.callback;

import mvp.BaseView;

/**
 * 旋钮回调监听器
 */
public interface KnobListener extends BaseView {
}
