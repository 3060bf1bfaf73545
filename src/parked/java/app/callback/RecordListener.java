package app.callback;

import mvp.BaseView;

/**
 * 记录监听器接口
 */
public interface RecordListener extends BaseView {
}
