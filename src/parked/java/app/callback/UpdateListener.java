package app.callback;

import mvp.BaseView;

/**
 * 更新监听器接口
 */
public interface UpdateListener extends BaseView {
}
