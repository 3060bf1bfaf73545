package app.callback;

import mvp.BaseView;

/**
 * X监听器接口
 */
public interface XListener extends BaseView {
}
