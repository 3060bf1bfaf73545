package app.callback;

import app.base.BaseView;

/**
 * 媒体监听器接口
 */
public interface MediaListener extends BaseView {
}
