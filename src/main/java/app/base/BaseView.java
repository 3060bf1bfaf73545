/*
 * View contract that joins PresenterView and ILoadingView and declares showLoading and
 * hideLoading.
 */
package app.base;

public interface BaseView extends PresenterView, com.oblenor.common.framwork.ILoadingView {

    void showLoading();

    void hideLoading();
}
