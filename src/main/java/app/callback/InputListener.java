package app.callback;

import app.base.BaseView;

/**
 * 输入监听器接口
 */
public interface InputListener extends BaseView {
}
