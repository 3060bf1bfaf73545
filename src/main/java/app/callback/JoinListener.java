package app.callback;

import app.base.BaseView;

/**
 * 加入监听器接口
 */
public interface JoinListener extends BaseView {
}
