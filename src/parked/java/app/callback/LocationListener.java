package app.callback;

import mvp.BaseView;

/**
 * 定位监听器接口
 */
public interface LocationListener extends BaseView {
}
