package app.callback;

import mvp.BaseView;

/**
 * 媒体监听器接口
 */
public interface MediaListener extends BaseView {
}
