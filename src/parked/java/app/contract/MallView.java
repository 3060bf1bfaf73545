package app.contract;

import mvp.PresenterView;

/**
 * Presenter view contract with no members beyond PresenterView.
 */
public interface MallView extends PresenterView {
}
