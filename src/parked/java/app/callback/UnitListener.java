package app.callback;

import mvp.BaseView;

/**
 * 单位监听器接口
 */
public interface UnitListener extends BaseView {
}
