package app.base;

/**
 * The view side of an MVP pair: the V type of BasePresenter.
 */
public interface PresenterView {
}
