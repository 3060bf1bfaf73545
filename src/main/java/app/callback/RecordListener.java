package app.callback;

import app.base.BaseView;

/**
 * 记录监听器接口
 */
public interface RecordListener extends BaseView {
}
