package app.callback;

import mvp.BaseView;

/**
 * 下载监听器接口
 */
public interface DownloadListener extends BaseView {
}
