package app.callback;

import mvp.BaseView;

/**
 * 闹钟回调监听器
 */
public interface AlarmListener extends BaseView {
}
