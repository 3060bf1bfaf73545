package app.callback;

import app.base.BaseView;

/**
 * 对话框监听器接口
 */
public interface DialogListener extends BaseView {
}
