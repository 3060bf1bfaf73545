package app.observer;

import mvp.PresenterView;

/**
 * Adds nothing to PresenterView.
 */
public interface AppObserver extends PresenterView {

}
