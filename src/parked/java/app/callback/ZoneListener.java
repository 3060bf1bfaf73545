package app.callback;

import mvp.BaseView;

/**
 * 区域监听器接口
 */
public interface ZoneListener extends BaseView {
}
