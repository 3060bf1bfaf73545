package app.callback;

import app.base.BaseView;

/**
 * 闹钟回调监听器
 */
public interface AlarmListener extends BaseView {
}
