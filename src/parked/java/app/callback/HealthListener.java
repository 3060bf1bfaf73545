package app.callback;

import mvp.PresenterView;

/**
 * 健康回调监听器
 */
public interface HealthListener extends PresenterView {
}
