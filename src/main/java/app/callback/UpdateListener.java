package app.callback;

import app.base.BaseView;

/**
 * 更新监听器接口
 */
public interface UpdateListener extends BaseView {
}
