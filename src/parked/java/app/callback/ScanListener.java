package app.callback;

import mvp.BaseView;

/**
 * 扫描监听器接口
 */
public interface ScanListener extends BaseView {
}
