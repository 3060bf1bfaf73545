package app.callback;

import app.base.BaseView;

/**
 * X监听器接口
 */
public interface XListener extends BaseView {
}
