package app.callback;

import mvp.BaseView;

/**
 * 权重监听器接口
 */
public interface WeightListener extends BaseView {
}
