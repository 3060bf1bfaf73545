package app.callback;

import mvp.BaseView;

/**
 * 对话框监听器接口
 */
public interface DialogListener extends BaseView {
}
