package app.callback;

import app.base.BaseView;

/**
 * 历史记录回调监听器
 */
public interface HistoryListener extends BaseView {
}
