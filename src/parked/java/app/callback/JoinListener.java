package app.callback;

import mvp.BaseView;

/**
 * 加入监听器接口
 */
public interface JoinListener extends BaseView {
}
