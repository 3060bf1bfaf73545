package app.callback;

import app.base.PresenterView;

/**
 * 导出监听器接口
 */
public interface ExportListener extends PresenterView {
}
