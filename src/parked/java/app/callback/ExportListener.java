package app.callback;

import mvp.PresenterView;

/**
 * 导出监听器接口
 */
public interface ExportListener extends PresenterView {
}
