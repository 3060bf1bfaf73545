package app.callback;

import mvp.BaseView;

/**
 * 历史记录回调监听器
 */
public interface HistoryListener extends BaseView {
}
