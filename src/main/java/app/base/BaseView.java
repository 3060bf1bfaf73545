package app.base;

/**
 * A view that can also show and hide a loading state.
 */
public interface BaseView extends PresenterView {

    void showLoading();

    void hideLoading();
}
