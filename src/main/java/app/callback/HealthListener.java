package app.callback;

import app.base.PresenterView;

/**
 * 健康回调监听器
 */
public interface HealthListener extends PresenterView {
}
