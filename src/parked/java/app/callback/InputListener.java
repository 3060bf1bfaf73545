package app.callback;

import mvp.BaseView;

/**
 * 输入监听器接口
 */
public interface InputListener extends BaseView {
}
