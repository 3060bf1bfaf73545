/*
 * Contract for a screen that can show and hide a loading indicator.
 */
package com.oblenor.common.framwork;

/**
 * A screen that can show and hide its loading state.
 */
public interface ILoadingView {

    void showLoading();

    void hideLoading();
}
