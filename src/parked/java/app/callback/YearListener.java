package app.callback;

import mvp.BaseView;

/**
 * 年份监听器接口
 */
public interface YearListener extends BaseView {
}
