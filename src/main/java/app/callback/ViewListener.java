package app.callback;

import app.base.BaseView;

/**
 * 视图监听器接口
 */
public interface ViewListener extends BaseView {
}
