package app.callback;

import mvp.BaseView;

/**
 * 地图监听器接口
 */
public interface MapListener extends BaseView {
}
