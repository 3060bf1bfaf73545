package app.callback;

import app.base.BaseView;

/**
 * 扫描监听器接口
 */
public interface ScanListener extends BaseView {
}
