package app.callback;

import mvp.PresenterView;

/**
 * 图表监听器接口
 */
public interface ChartListener extends PresenterView {
}
