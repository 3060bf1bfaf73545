package app.callback;

import mvp.BaseView;

/**
 * 视图监听器接口
 */
public interface ViewListener extends BaseView {
}
