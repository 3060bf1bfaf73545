package app.callback;

import app.base.BaseView;

/**
 * 下载监听器接口
 */
public interface DownloadListener extends BaseView {
}
